/*
 * One English dictionary word stored in Realm, with id as primary key.
 */
package com.lorrator.keyboard.kbmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DictEng extends RealmObject {

    @PrimaryKey
    private int id;
    private String word;
}
