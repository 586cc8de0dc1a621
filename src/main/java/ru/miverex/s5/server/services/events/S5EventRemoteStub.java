/*
 * An event consumer that forwards each received batch of events to the server message service as a
 * single fire message. It also keeps an editable list of needed-event definitions, which add and
 * remove change under a write lock. eventDefs returns a copy of that list, built on demand and
 * cached until the next add or remove.
 */
package ru.miverex.s5.server.services.events;

import ru.miverex.s5.common.services.events.IEvent;
import ru.miverex.s5.common.services.events.IEventConsumer;
import ru.miverex.s5.common.services.events.INeededEventsDef;
import ru.miverex.s5.common.services.events.impl.S5ServerMsgEventFire;
import ru.miverex.s5.common.services.srvmsgs.IServerMessageService;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;

/**
 * Заглушка для {@link S5EventService}, обеспечивает remote-трансляцию событий в службы обмена сообщениями
 *
 */
class S5EventRemoteStub
    implements IEventConsumer {

  /**
   * Служба сообщений сервера для трансляции
   */
  private final IServerMessageService messageService;

  /**
   * Определения событий
   */
  private final IListEdit<INeededEventsDef> defs = new ElemArrayList<>();

  /**
   * Определения событий, возвращаемые транслируемым клиентам
   */
  private IList<INeededEventsDef> externDefs = null;

  /**
   * Синхронизатор доступа
   */
  private final S5Lockable lock = new S5Lockable();

  S5EventRemoteStub (IServerMessageService aMessageService) {
    TsNullArgumentRtException.checkNulls( aMessageService );
    messageService = aMessageService;
  }

  /**
   * Appends the given definitions and clears the cached copy, so the next eventDefs call rebuilds
   * it.
   */
  void add ( IList<INeededEventsDef> aEventDefs ) {
    TsNullArgumentRtException.checkNull( aEventDefs );
    S5Lockable.tryLockWrite( lock );
    try {
      defs.addAll( aEventDefs );
      externDefs = null;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Removes each given definition from the list, then clears the cached copy.
   */
  void remove ( IList<INeededEventsDef> aEventDefs ) {
    TsNullArgumentRtException.checkNull( aEventDefs );
    S5Lockable.tryLockWrite( lock );
    try {
      for( INeededEventsDef ned : aEventDefs ) {
        defs.remove( ned );
      }
      externDefs = null;
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public IList<INeededEventsDef> eventDefs () {

    S5Lockable.tryLockRead( lock );
    try {
      // Builds the copy on the first call after a change; later callers get the same list instance
      // until the definitions change again.
      if( externDefs == null ) {
        externDefs = new ElemArrayList<>( defs );
      }

      return externDefs;
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public void onEvents ( IList<IEvent> aEvents ) {
    // Sends the whole batch in one message, without checking it against the stored definitions.
    messageService.sendMessage( new S5ServerMsgEventFire( aEvents ) );
  }

}
