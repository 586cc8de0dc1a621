/*
 * Declares an empty package-private interface with no constants or methods.
 */
package ru.miverex.s5.server.impl.sequences.writer;

interface IS5Resources {

}
