/*
 * Declares the remote EJB view of the current-data service, joining the common current-data
 * contract, the timestamp provider and the remote service base. Each method keyed by a session
 * UUID string answers with an ICurrDataSetEdition. Being a remote interface, its arguments and
 * results must be serializable to cross the EJB boundary.
 */
package ru.miverex.s5.server.services.currdata;

import javax.ejb.Remote;

import ru.miverex.s5.common.services.currdata.ICurrDataService;
import ru.miverex.s5.common.services.currdata.ICurrDataSetEdition;
import ru.miverex.s5.common.services.currdata.ICurrDataTimeStampProvider;
import ru.miverex.s5.common.services.currdata.IRtDataInfo;
import ru.miverex.s5.common.services.histdata.Cod;
import ru.miverex.s5.server.services.IS5ServiceRemote;
import ru.miverex.tslib.datavalue.IAtomicValue;
import ru.miverex.tslib.utils.collections.IIntList;
import ru.miverex.tslib.utils.collections.IList;

/**
 * Удаленный интерфейс (для EJB) сервиса текущих данных.<br>
 */
@Remote
public interface ICurrDataServiceRemote
    extends ICurrDataService, ICurrDataTimeStampProvider, IS5ServiceRemote {

  /**
   * Unlike the calls below, it takes no session UUID, so it is not scoped to one session.
   */
  IList<IRtDataInfo> listInfoes();

  ICurrDataSetEdition getEdition( String aSessionUuid );

  ICurrDataSetEdition addCods( String aSessionUuid, IList<Cod> aClasses );

  ICurrDataSetEdition removeCods( String aSessionUuid, IList<Cod> aClasses );

  /**
   * Carries a list of Cod, an int list of changes and a list of atomic values together in one
   * remote call.
   */
  ICurrDataSetEdition init( String aSessionUuid, IList<Cod> aClasses, IIntList aChanges, IList<IAtomicValue> aValues );
}
