/*
 * Compares cities alphabetically by name, so they can be sorted.
 */
package co.pellavio.ontrack.entities.market;

public class City implements Comparable<City> {

    private String name;

    public String getName () {
        return name;
    }

    @Override
    public int compareTo(City city) {
        // Uses case-sensitive String ordering, and both cities need a non-null name.
        return name.compareTo(city.name);
    }
}
