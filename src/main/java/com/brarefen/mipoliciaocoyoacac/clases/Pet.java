/*
 * Holds one "usuarios" document: Model's six fields plus id_user and photo, filled by Firestore
 * through the empty constructor and getters.
 */
package com.brarefen.mipoliciaocoyoacac.clases;

/**
 * One resident's card, a "usuarios" document, as PetAdapter reads it with toObject: the data that
 * an alert record carries, with the document's id and the photo's address.
 */
public class Pet extends Model {
    /**
     * id_user holds the document's own id, which CreatePetActivity writes when creating it.
     */
    private String id_user, photo;

    public Pet() {
    }

    public String getId_user() {
        return id_user;
    }

    public String getPhoto() {
        return photo;
    }
}
