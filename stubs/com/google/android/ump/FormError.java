// Stand-in for Google User Messaging Platform (no consent server here): an error of the consent update or form.
package com.google.android.ump;

public class FormError {
}
