/*
 * Carries a numbered list of historical data infos and, when built with class and object services,
 * makes the info for a new cod from the declared type of that object's data. The services
 * constructor sets edition number 0 and an empty list and serves only to make infos. The numbered
 * constructor, which S5HistDataSetBase.doCreateEditionImpl calls, carries the set's infos but no
 * services.
 */
package ru.miverex.s5.common.services.histdata.impl;

import ru.miverex.s5.common.bsobj.IBsObject;
import ru.miverex.s5.common.services.currdata.impl.S5AbstractRtDataSetEdition;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.common.services.histdata.IHistDataSetEdition;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfo;
import ru.miverex.s5.common.services.histdata.sequences.IHistDataInfoEdit;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.common.sysdescr.IDataInfo;
import ru.miverex.s5.server.services.histdata.sequences.S5HistDataSequencesUtils;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Исполнение набора исторических данных {@link IHistDataSetBase}.
 *
 */
public class S5HistDataSetEdition
    extends S5AbstractRtDataSetEdition<IHistDataInfo>
    implements IHistDataSetEdition {

  private static final long serialVersionUID = 157157L;

  final private IClassService   classService;
  final private IObjectService  objectService;

  /**
   * Конструктор - фабрика исполнений.
   *
   * @param aClassService {@link IClassService} - сервис системного описания
   * @param aObjectService {@link IObjectService} - сервис объектов
   */
  public S5HistDataSetEdition( IClassService aClassService, IObjectService aObjectService ) {
    // Edition number 0 and an empty info list: this instance is used to create infos, not to hold
    // a set's state.
    super( 0, IList.EMPTY );
    classService = aClassService;
    objectService = aObjectService;
  }

  /**
   * Конструктор серверного исполнения датчика.
   *
   * @param aEditionNumber long - номер правки
   * @param aInfoes {@link IList}&lt;{@link IHistDataInfo}&gt; - список информационных частей
   */
  public S5HistDataSetEdition( long aEditionNumber, IList<IHistDataInfo> aInfoes ) {
    super( aEditionNumber, aInfoes );
    // With both services null, doCreateInfo on this edition always throws
    // TsIllegalStateRtException.
    classService = null;
    objectService = null;
  }

  // ------------------------------------------------------------------------------------
  // S5AbstractRtDataSetEdition
  //
  @Override
  protected IHistDataInfo doCreateInfo( Cod aCod ) {
    // Both services are required: the object service gives the object's class id, and the class
    // info gives the type of the data named by the cod.
    if( classService != null && objectService != null ) {
      long objId = aCod.objId();
      String dataId = aCod.dataId();
      IBsObject obj = objectService.get( objId );
      IClassInfo classInfo = classService.getClassInfo( obj.classId() );
      IDataInfo dataInfo = classInfo.allDataInfoes().getItem( dataId );

      // The info starts from the object id, then takes the declared data type and the cod itself.
      IHistDataInfoEdit info = S5HistDataSequencesUtils.createInfo( aCod.objId() );
      info.setDataType( dataInfo.type() );
      info.setCod( aCod );
      return info;
    }
    throw new TsIllegalStateRtException();
  }
}
