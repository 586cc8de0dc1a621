package ru.miverex.s5.utils;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.s5.common.ugwi.IUgwi;
import ru.miverex.s5.server.services.objs.IS5ObjServiceSingleton;
import ru.miverex.s5.server.services.sysdescr.IS5ClassServiceSingleton;
import ru.miverex.tslib.error.TsIllegalArgumentRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.ILongListEdit;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.impl.LongArrayList;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;

/**
 * Класс вспомогательных методов для работы с UGWI
 *
 */
public class S5UgwiUtils {

        /**
         * Возвращает список идентификаторов объектов по идентификатору группировки UGWI
         *
         * @param aObjectService {@link IS5ObjServiceSingleton} - сервис объектов системы S5
         * @param aUgwi {@link IUgwi} - идентификатор группировки объектов
         * @return {@link ILongList} - список идентификаторов объектов
         * @throws TsNullArgumentRtException любой аргумент = null
         */
        public static ILongList objIdsByUgwi( IS5ObjServiceSingleton aObjectService, IUgwi aUgwi ) {
                TsNullArgumentRtException.checkNulls( aObjectService, aUgwi );
                // The order of the checks sets precedence: a single objId wins over the
                // all-objects form, which wins over a strid. A UGWI matching none of them yields
                // the shared empty list.
                if( aUgwi.isObjId() ) {
                        return new LongArrayList( new long[] { aUgwi.objId() } );
                }
                if( aUgwi.isAllObjs() ) {
                        IList<IBsObject> objs = aObjectService.list( aUgwi.classId(), true );
                        // Capacity is preset to the object count. The ids keep the order in which
                        // the service returns the objects.
                        ILongListEdit retValue = new LongArrayList( objs.size() );
                        for( IBsObject obj : objs ) {
                                retValue.add( obj.objId() );
                        }
                        return retValue;
                }
                if( aUgwi.objStrid() != null ) {
                        // The strid is resolved to its object only to take the numeric objId.
                        IBsObject obj = aObjectService.get( aUgwi.classId(), aUgwi.objStrid() );
                        return new LongArrayList( new long[] { obj.objId() } );
                }
                return ILongList.EMPTY;
        }

        /**
         * Возвращает список идентификаторов данных по идентификатору группировки UGWI
         *
         * @param aClassServiceSingleton {@link IS5ClassServiceSingleton} - сервис описаний классов системы S5
         * @param aUgwi {@link IUgwi} - идентификатор группировки данных
         * @return {@link IStringList} - список идентификаторов данных
         * @throws TsNullArgumentRtException любой аргумент = null
         */
        public static IStringList dataIdsByUgwi( IS5ClassServiceSingleton aClassServiceSingleton, IUgwi aUgwi ) {
                TsNullArgumentRtException.checkNulls( aClassServiceSingleton, aUgwi );
                // A UGWI without a data id is rejected here, before dataId is used below.
                TsIllegalArgumentRtException.checkTrue( aUgwi.dataId() == null );
                String dataId = aUgwi.dataId();
                // "*" означает все данные класса
                if( dataId.equals( "*" ) ) { //$NON-NLS-1$
                        // "*" expands to every data id the class reports through allDataInfoes.
                        // Any other value is returned as a one-element list without checking it
                        // against the class.
                        IClassInfo classInfo = aClassServiceSingleton.getClassInfo( aUgwi.classId() );
                        IStridablesList<IDataInfo> dataInfoes = classInfo.allDataInfoes();
                        IStringListEdit retValue = new StringArrayList( dataInfoes.size() );
                        for( IDataInfo dataInfo : dataInfoes ) {
                                retValue.add( dataInfo.id() );
                        }
                        return retValue;
                }
                return new StringArrayList( new String[] { dataId } );
        }

}
