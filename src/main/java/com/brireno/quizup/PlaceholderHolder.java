/*
 * Empty class that declares no fields or methods.
 */
package com.brireno.quizup;

class PlaceholderHolder {
}
