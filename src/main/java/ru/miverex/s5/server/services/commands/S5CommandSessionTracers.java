/*
 * Gathers every command tracer registered within one session and presents them to the singleton as
 * a single tracer. add and remove change the tracer-to-definitions map under a write lock, then
 * register this container with the singleton under the combined definitions, or unregister it once
 * the map is empty. A tracer with an empty definition list makes the whole container register for
 * all commands. onCommandStateChanged picks the concerned tracers under a read lock and notifies
 * them after releasing it.
 */
package ru.miverex.s5.server.services.commands;

import ru.miverex.s5.common.services.commands.CommandUtils;
import ru.miverex.s5.common.services.commands.ICommand;
import ru.miverex.s5.common.services.commands.ICommandTracer;
import ru.miverex.s5.common.services.commands.ICommandsDef;
import ru.miverex.s5.common.services.objs.IObjectService;
import ru.miverex.s5.common.services.sysdescr.IClassService;
import ru.miverex.s5.common.sessions.ISessionInfo;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IListEdit;
import ru.miverex.tslib.utils.collections.IMap;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.logs.ILogger;

/**
 * Контейнер трассировщиков команд для сессии
 * 
 */
class S5CommandSessionTracers
    implements ICommandTracer, ICloseable {

  private final ISessionInfo                              owner;
  private final IS5CommandServiceSingleton                commandServiceSingleton;
  private final IClassService                             classService;
  private final IObjectService                            objectService;
  /**
   * Maps each registered tracer to its definitions; an empty list stands for all commands, and
   * putting a tracer already present replaces its definitions.
   */
  private final IMapEdit<ICommandTracer, IList<ICommandsDef>> tracers = new ElemMap<>();
  /**
   * Guards the map: add and remove take the write lock, onCommandStateChanged takes only the read
   * lock while choosing tracers.
   */
  private final S5Lockable                                lock = new S5Lockable();
  private final ILogger                                   logger;

  /**
   * Конструктор
   * 
   * @param aOwner - владелец-сессия
   * @param aCommandService - сервис команд синглтон-уровня
   * @param aClassService {@link IClassService}
   * @param aObjectService {@link IObjectService}
   * @param aLogger {@link ILogger}
   */
  S5CommandSessionTracers( ISessionInfo aOwner, IS5CommandServiceSingleton aCommandService, IClassService aClassService,
      IObjectService aObjectService, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aCommandService, aClassService, aObjectService, aLogger );
    owner = aOwner;
    commandServiceSingleton = aCommandService;
    classService = aClassService;
    objectService = aObjectService;
    logger = aLogger;
  }

  /**
   * Добавление трассировщика сессии
   * 
   * @param aTracer - трассировщик команд
   * @param aCommandsDef - описание трассируемых в рамках этой сессии команд
   * @throws TsNullArgumentRtException аргумент = null
   */
  void add( ICommandTracer aTracer, IList<ICommandsDef> aCommandsDef ) {
    TsNullArgumentRtException.checkNulls( aTracer, aCommandsDef );
    S5Lockable.tryLockWrite( lock );
    try {
      tracers.put( aTracer, aCommandsDef );
      // The singleton is updated while the write lock is held, so it always gets definitions built
      // from a consistent map.
      parentDefsUpdate();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Удаление трассировщика сессии
   * 
   * @param aTracer - трассировщик команд
   * @throws TsNullArgumentRtException аргумент = null
   */
  void remove( ICommandTracer aTracer ) {
    TsNullArgumentRtException.checkNull( aTracer );
    S5Lockable.tryLockWrite( lock );
    try {
      tracers.remove( aTracer );
      parentDefsUpdate();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public void onCommandStateChanged( ICommand aCommand ) {
    IMap<ICommandTracer, IList<ICommand>> commandsByTracers = null;
    // Вычисление ответственных трассировщиков текущей команды и их обработка
    S5Lockable.tryLockRead( lock );
    try {
      IList<ICommand> commands = new ElemArrayList<>( aCommand );
      // The command is wrapped in a one-element list for the helper; only the keys of its result,
      // the chosen tracers, are used below.
      commandsByTracers = CommandUtils.createTracerCommands( classService, objectService, tracers, commands );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
    // Tracers are notified after the lock is released, so a slow tracer does not hold up add or
    // remove.
    for( ICommandTracer tracer : commandsByTracers.keys() ) {
      try {
        tracer.onCommandStateChanged( aCommand );
      }
      catch( Throwable e ) {
        // Throwable is caught and logged so one failing tracer does not stop the others being
        // notified; nothing is reported back to the caller.
        logger.error( e );
      }
    }
  }

  @Override
  public void close() {
    // Unregisters the whole container but leaves the map unchanged.
    commandServiceSingleton.unregisterTracer( this );
  }

  @Override
  public String toString() {
    return owner.toString();
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private void parentDefsUpdate() {
    if( tracers.size() == 0 ) {
      // Once the last tracer is gone, the container leaves the singleton instead of registering
      // with no definitions, which here would mean all commands.
      commandServiceSingleton.unregisterTracer( this );
      return;
    }
    IListEdit<ICommandsDef> parentCommandsDef = new ElemArrayList<>( tracers.size() );
    for( ICommandTracer tracer : tracers.keys() ) {
      IList<ICommandsDef> commandsDef = tracers.getByKey( tracer );
      // Пустой список описаний означает трассировку всех команд
      if( commandsDef.size() == 0 ) {
        // One tracer asking for all commands makes the container register for all, and the loop
        // stops: with A on [d1] and B on [], reaching B registers the empty list and d1 is
        // dropped, being included anyway.
        commandServiceSingleton.registerTracer( this, IList.EMPTY );
        return;
      }
      // Definitions are concatenated without removing duplicates: A with [d1, d2] and B with [d2]
      // give [d1, d2, d2].
      parentCommandsDef.addAll( commandsDef );
    }
    // Reached only when every tracer lists at least one definition, so this list is never empty
    // here.
    commandServiceSingleton.registerTracer( this, parentCommandsDef );
  }

}
