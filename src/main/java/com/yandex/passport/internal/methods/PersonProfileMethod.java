/*
 * Shared RequiredParcelableArg for a PersonProfile under key "person-profile", constructed with
 * the flag set to true.
 */
package com.yandex.passport.internal.methods;

import com.yandex.passport.internal.entities.PersonProfile;

public final class PersonProfileMethod extends RequiredParcelableArg<PersonProfile> {
    public static final PersonProfileMethod INSTANCE = new PersonProfileMethod("person-profile", true);

    public PersonProfileMethod(String key, boolean flag) {
        super(key, flag);
    }
}
