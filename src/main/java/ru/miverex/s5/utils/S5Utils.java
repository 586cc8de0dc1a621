package ru.miverex.s5.utils;

import static ru.miverex.s5.server.IS5ServerHardConstants.STRID_LENGTH_MAX;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.impl.LongLinkedBundleList;
import ru.miverex.tslib.utils.collections.impl.SingleLongList;

/**
 * Вспомогательные методы
 *
 *
 */
public final class S5Utils {

        /**
         * Проверяет strid
         * <p>
         * Проверяет валидность strid как ИД-пути и его длину
         *
         * @param aStrid String - проверяемое значение strid
         *
         * @throws TsIllegalArgumentRtException аргумент не является валидным strid
         */
        public static void checkStrid( String aStrid ) {
                // Path syntax is checked first, so the length test below only sees syntactically
                // valid strids.
                StridUtils.checkValidIdPath( aStrid );
                // Дополнительно: длина strid должна быть меньше 255
                if( aStrid.length() < STRID_LENGTH_MAX ) {
                        return;
                }
                // This is reached only at 255 characters or more: a 254-character strid passes, a
                // 255-character one throws. The message carries the strid and both numbers.
                throw new TsIllegalArgumentRtException(
                        "%s. Слишком длинный идентификатор  (%d >= %d)", //$NON-NLS-1$
                        aStrid, Integer.valueOf( aStrid.length() ), Integer.valueOf( STRID_LENGTH_MAX ) );
        }

        /**
         * Возвращает {@link ILongList} идентификаторов объектов списка
         *
         * @param aObjs {@link IList} - {@link IBsObject} список объектов
         * @return {@link ILongList} - список создан
         * @throws TsNullArgumentRtException aObjs = null
         */
        public static ILongList objs2ids( IList<IBsObject> aObjs ) {
                TsNullArgumentRtException.checkNull( aObjs );
                ILongList retValue;
                // The size picks the result type: the shared EMPTY for 0, SingleLongList for one
                // object, and a linked bundle list otherwise. The ids always follow the order of
                // aObjs.
                switch( aObjs.size() ) {
                    case 0:
                        retValue = ILongList.EMPTY;
                        break;
                    case 1:
                        retValue = new SingleLongList( aObjs.get( 0 ).objId() );
                        break;
                    default:
                        ILongListEdit ll = new LongLinkedBundleList();
                        for( int count = aObjs.size(), i = 0; i < count; i++ ) {
                                ll.add( aObjs.get( i ).objId() );
                        }
                        retValue = ll;
                }
                return retValue;
        }

        /**
         * Запрет на создание экземпляров
         */
        private S5Utils() {
                // nop
        }

}
