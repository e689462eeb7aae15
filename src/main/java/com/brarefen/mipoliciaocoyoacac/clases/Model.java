/*
 * Holds one alert record as six String fields; the empty constructor and the getters let the
 * database mapper build it by reflection.
 */
package com.brarefen.mipoliciaocoyoacac.clases;

/**
 * One alert record under "Registro", as StudentActivity reads it with getValue.
 */
public class Model {
    /**
     * All six are Strings; in the tests, edad and curp of a "Registro" record carry an emergency
     * type and a date.
     */
    private String nombre, curp, edad, direccion, telefono, correo;

    public Model() {
    }

    public String getNombre() {
        return nombre;
    }

    public String getCurp() {
        return curp;
    }

    public String getEdad() {
        return edad;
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
}
