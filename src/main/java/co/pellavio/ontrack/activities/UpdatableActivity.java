/*
 * Base for screens that edit one user profile field; subclasses implement both the request step
 * and the apply step.
 */
package co.pellavio.ontrack.activities;

import android.os.Bundle;

public abstract class UpdatableActivity extends BaseActivity
{
    public static final int CHANGE_FIRST_NAME = 0;
    public static final int CHANGE_LAST_NAME = 1;
    public static final int CHANGE_USER_NAME = 2;
    public static final int CHANGE_MOBILE_PHONE = 3;
    public static final int CHANGE_ADDRESS = 4;

    /**
     * Holds one of the CHANGE_ constants; nothing here sets it, so subclasses assign it.
     */
    protected int changeType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void requestUpdateInformation(String value);

    public abstract void updateInformation(String newInformation);
}
