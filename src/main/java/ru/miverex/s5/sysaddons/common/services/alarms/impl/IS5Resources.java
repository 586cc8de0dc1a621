package ru.miverex.s5.sysaddons.common.services.alarms.impl;

/**
 * Declares no members. It is package-private, so it is visible only inside this package.
 */
interface IS5Resources {
}
