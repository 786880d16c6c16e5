/*
 * Declares an empty package-private class with no fields or methods.
 */
package ru.dorlenex.htmltutorial;

class EmptyStub {
}
