/*
 * Maps each sex to a text code, a numeric id and a display string resource; toString and
 * fromString convert between a constant and its code.
 */
package org.jalmeno.yar.mandala.util;

import org.jalmeno.yar.mandala.R;
import org.jalmeno.yar.mandala.exceptions.ShouldNotBeHereException;

/**
 * Sex of the user. The id is the position in values(), which the profile's sex picker uses as the
 * selected row; only the first two values are offered there.
 */
public enum UserSexEnum {
    /**
     * These codes are what toString returns and what fromString parses. Keep both in step.
     */
    MALE(0, "male", R.string.male),
    FEMALE(1, "female", R.string.female),
    UNDEFINED(2, "undefined", R.string.undefined_sex);

    /**
     * Equals ordinal() for all three constants: 0, 1 and 2.
     */
    private final int id;
    private final String name;
    private final int nameResId;

    UserSexEnum(int id, String name, int nameResId) {
        this.id = id;
        this.name = name;
        this.nameResId = nameResId;
    }

    public int getId() {
        return id;
    }

    /**
     * @return string resource id of the name shown to the user
     */
    public int getNameResId() {
        return nameResId;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Exact, case-sensitive match on the codes: "Male" or an empty text throws
     * ShouldNotBeHereException, and a null text throws NullPointerException from the switch on a
     * String.
     */
    public static UserSexEnum fromString(String text) {
        switch (text) {
            case "male":
                return MALE;
            case "female":
                return FEMALE;
            case "undefined":
                return UNDEFINED;
            default:
                throw new ShouldNotBeHereException();
        }
    }
}
