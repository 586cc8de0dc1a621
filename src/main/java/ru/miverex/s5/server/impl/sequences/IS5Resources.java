/*
 * Package-private interface with no members, visible only inside the sequences package.
 */
package ru.miverex.s5.server.impl.sequences;

interface IS5Resources {

}
