// Stands in for Firestore's @IgnoreExtraProperties under its short name.
package d.f.c.s;

public @interface s {
}
