package ru.miverex.s5.common.services.currdata.impl;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.currdata.ICurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Поддержка редактирования набора текущих данных.
 */
public class S5CurrDataSetEdition
    extends S5AbstractRtDataSetEdition<IRtDataInfo>
    implements ICurrDataSetEdition {

  private static final long   serialVersionUID = 157157L;

  /**
   * Сервис системы классов.
   */
  private final IClassService classService;

  /**
   * Сервис работы с объектами.
   */
  private final IObjectService objectService;

  /**
   * Конструктор.
   * <p>
   * Для последующего вызова метода {@link #set(IRtDataSetEdition)}.
   * 
   * @param aClassService - сервис системы классов
   * @param aObjectService - сервис работы с объектами
   * @throws TsNullArgumentRtException - если любой аргумент = null
   */
  public S5CurrDataSetEdition( IClassService aClassService, IObjectService aObjectService ) {
    // Creates an empty edition with number 0, to be filled later by set().
    super( 0L, IList.EMPTY );
    TsNullArgumentRtException.checkNulls( aClassService, aObjectService );
    this.classService = aClassService;
    this.objectService = aObjectService;
  }

  /**
   * Конструктор.
   * 
   * @param aEditionNumber long - номер редакции
   * @param aInfoes IList&lt;IRtDataInfo&gt; - описание текущих данных редакции
   */
  public S5CurrDataSetEdition( long aEditionNumber, IList<IRtDataInfo> aInfoes ) {
    super( aEditionNumber, aInfoes );
    // Without services, doCreateInfo throws, so addCods with any new code fails here. removeCods
    // and set() still work.
    this.classService = null;
    this.objectService = null;
  }

  // --------------------------------------------------------------------------
  // Реализация методов S5AbstractRtDataSetEdition
  //

  @Override
  protected IRtDataInfo doCreateInfo( Cod aCod ) {
    // Both services are needed to resolve the data type through the object's class.
    if( classService != null && objectService != null ) {
      long objId = aCod.objId();
      String dataId = aCod.dataId();
      IBsObject obj = objectService.get( objId );
      IClassInfo classInfo = classService.getClassInfo( obj.classId() );
      // The data is looked up among all data of the object's class, using the code's data id.
      IDataInfo dataInfo = classInfo.allDataInfoes().getItem( dataId );
      return new S5RtDataInfo( aCod, dataInfo.type() );
    }
    throw new TsIllegalStateRtException();
  }

}
