/*
 * Declares an empty album model class with no fields or behaviour.
 */
package h.u.a.e.gallery.model;

public class Album {

}
