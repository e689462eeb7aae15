package com.brarefen.mipoliciaocoyoacac.clases;

/**
 * One resident's card, a "usuarios" document, as PetAdapter reads it with toObject.
 */
public class Pet {
    private String nombre, edad, curp, direccion, telefono, correo, id_user, photo;

    public Pet() {
    }

    public String getNombre() {
        return nombre;
    }

    public String getEdad() {
        return edad;
    }

    public String getCurp() {
        return curp;
    }

    public String getDireccion() {
        return direccion;
    }

    public String getTelefono() {
        return telefono;
    }

    public String getCorreo() {
        return correo;
    }

    public String getId_user() {
        return id_user;
    }

    public String getPhoto() {
        return photo;
    }
}
