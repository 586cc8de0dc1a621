package ru.miverex.s5.utils;

import ru.miverex.tslib.patterns.opset.IOptionSet;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongMap;
import ru.miverex.tslib.utils.misc.StringUtils;
import ru.miverex.tslib.utils.misc.TsTestUtils;

/**
 * Вспомогательные методы при отладке
 */
public class S5DebugUtils {

        /**
         * Вместо прямого использования в коде методов из {@link TsTestUtils} используем методы сдесь.
         * <p>
         * Так мы можем глобально включить/выключить неоходимость в вызовах вспомогательных методов при отладках (изменив
         * это значение на true | false)
         */
        public static boolean DEBUG = true;

        /**
         *
         * @param aFmt String - строка вывода
         * @param aArgs &lt;Object...&gt; - аргументы
         */
        public static void p( String aFmt, Object... aArgs ) {
                // DEBUG is read on every call, so changing it at run time takes effect at once.
                // While it is false, each wrapper here does nothing.
                if( DEBUG ) {
                        TsTestUtils.p( aFmt, aArgs );
                }
        }

        /**
         *
         * @param aFmt String - строка вывода
         * @param aArgs &lt;Object...&gt; - аргументы
         */
        public static void pl( String aFmt, Object... aArgs ) {
                if( DEBUG ) {
                        TsTestUtils.pl( aFmt, aArgs );
                }
        }

        /**
         *
         * @param aFmt String - строка вывода
         * @param aArgs &lt;Object...&gt; - аргументы
         */
        public static void errl( String aFmt, Object... aArgs ) {
                if( DEBUG ) {
                        TsTestUtils.errl( aFmt, aArgs );
                }
        }

        /**
         * Выводит перевод строки.
         */
        public static void nl() {
                if( DEBUG ) {
                        TsTestUtils.nl();
                }
        }

        /**
         * Asks user to enter any string with a message.
         * <p>
         * Returns what user entered (fetch at least CR sequence)
         *
         * @param aMsg String - message to prompt user
         * @return String - user's answer
         */
        public static String waitEnter( String aMsg ) {
                if( DEBUG ) {
                        return TsTestUtils.waitEnter( aMsg );
                }
                // While DEBUG is false no prompt is shown and the caller gets an empty string, so
                // callers must not rely on a non-empty answer.
                return StringUtils.EMPTY_STRING;
        }

        /**
         * Asks user to press Enter.
         */
        public static void waitEnter() {
                // While DEBUG is false this returns at once instead of blocking until Enter is
                // pressed.
                if( DEBUG ) {
                        TsTestUtils.waitEnter();
                }
        }

        /**
         * Requires user to confirm by entering Y.
         * <p>
         * Y or y is accepted, other strings are treated as negation.
         *
         * @param aMsg String - message to prompt user
         * @return boolean - true only if user answered Y|y
         */
        public static boolean askConfirm( String aMsg ) {
                if( DEBUG ) {
                        return TsTestUtils.askConfirm( aMsg );
                }
                // While DEBUG is false the answer is always "no", so any step guarded by a
                // confirmation is skipped without asking.
                return false;
        }

        /**
         * Prints int list in a formated and pretty way.
         * <p>
         * Use {@link String#format(String, Object...)} inside.
         *
         * @param aList {@link IIntList} - list to print out
         * @param aListName String - list name
         * @param aPrintElemCount boolean - print elements count, {@link IList#size()}
         */
        public static void printList( IIntList aList, String aListName, boolean aPrintElemCount ) {
                if( DEBUG ) {
                        // The overloads differ only in list type (int or long). Both pass their
                        // arguments through unchanged.
                        TsTestUtils.printList( aList, aListName, aPrintElemCount );
                }
        }

        /**
         * Prints long list in a formated and pretty way.
         * <p>
         * Use {@link String#format(String, Object...)} inside.
         *
         * @param aList {@link ILongList} - list to print out
         * @param aListName String - list name
         * @param aPrintElemCount boolean - print elements count, {@link IList#size()}
         */
        public static void printList( ILongList aList, String aListName, boolean aPrintElemCount ) {
                if( DEBUG ) {
                        TsTestUtils.printList( aList, aListName, aPrintElemCount );
                }
        }

        /**
         * Prints non-indexed collection in a formated and pretty way.
         * <p>
         * Use {@link String#format(String, Object...)} inside.
         *
         * @param aMap {@link ILongMap} - map to print out
         * @param aMapName String - collection name
         * @param aPrintElemCount boolean - print elements count, {@link ICollection#size()}
         */
        public static <E> void printMap( ILongMap<E> aMap, String aMapName, boolean aPrintElemCount ) {
                if( DEBUG ) {
                        TsTestUtils.printMap( aMap, aMapName, aPrintElemCount );
                }
        }

        /**
         * Prints non-indexed collection in a formated and pretty way.
         * <p>
         * Use {@link String#format(String, Object...)} inside.
         *
         * @param aOpSet {@link IOptionSet} - map to print out
         * @param aName String - collection name
         * @param aPrintElemCount boolean - print elements count, {@link ICollection#size()}
         */
        public static void printDvNamedVars( IOptionSet aOpSet, String aName, boolean aPrintElemCount ) {
                if( DEBUG ) {
                        // This forwards to printOptionSet under a different method name. The
                        // arguments are passed through unchanged.
                        TsTestUtils.printOptionSet( aOpSet, aName, aPrintElemCount );
                }
        }

        /**
         * Не предназначен для создания объектов
         */
        private S5DebugUtils() {
                // nop
        }
}
