package co.pellavio.ontrack.entities;

/**
 * One choice of the weekly periodicity list: repeat every N weeks, with its display title.
 */
public class NoveltyWeeklyRepeat {

    private int days;

    private String title;

    /**
     * @param days number of weeks between repetitions; stored on the novelty as the selected
     *             number of weeks
     * @param title text shown for this choice
     */
    public NoveltyWeeklyRepeat(int days, String title) {
        this.days = days;
        this.title = title;
    }

    public int getDays() {
        return days;
    }

    public String getTitle() {
        return title;
    }
}
