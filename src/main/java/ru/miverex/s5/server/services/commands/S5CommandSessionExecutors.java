/*
 * Gathers every command executor registered within one session and presents them to the singleton
 * as a single executor. add and remove change the executor-to-definitions map under a write lock,
 * then register this container with the singleton under the combined definitions, or unregister it
 * once the map is empty. executeCommand picks the responsible executors under a read lock and
 * calls them after releasing it. close unregisters the container whatever it holds.
 */
package ru.miverex.s5.server.services.commands;

import ru.miverex.s5.common.services.commands.CommandUtils;
import ru.miverex.s5.common.services.commands.ICommand;
import ru.miverex.s5.common.services.commands.ICommandExecutor;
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
 * Контейнер исполнителей команд для сессии
 * 
 */
class S5CommandSessionExecutors
    implements ICommandExecutor, ICloseable {

  private final ISessionInfo                owner;
  private final IS5CommandServiceSingleton  commandServiceSingleton;
  private final IClassService               classService;
  private final IObjectService              objectService;
  /**
   * Maps each registered executor to its definitions; putting an executor already present replaces
   * its definitions.
   */
  private final IMapEdit<ICommandExecutor, IList<ICommandsDef>> executors = new ElemMap<>();
  /**
   * Guards the map: add and remove take the write lock, executeCommand takes only the read lock
   * while choosing executors.
   */
  private final S5Lockable                  lock                          = new S5Lockable();
  private final ILogger                     logger;

  /**
   * Конструктор
   * 
   * @param aOwner - владелец-сессия
   * @param aCommandService - сервис команд синглтон-уровня
   * @param aClassService {@link IClassService}
   * @param aObjectService {@link IObjectService}
   * @param aLogger {@link ILogger}
   */
  S5CommandSessionExecutors( ISessionInfo aOwner, IS5CommandServiceSingleton aCommandService,
      IClassService aClassService, IObjectService aObjectService, ILogger aLogger ) {
    TsNullArgumentRtException.checkNulls( aOwner, aCommandService, aClassService, aObjectService, aLogger );
    owner = aOwner;
    commandServiceSingleton = aCommandService;
    classService = aClassService;
    objectService = aObjectService;
    logger = aLogger;
  }

  /**
   * Добавление исполнителя сессии
   * 
   * @param aExecutor - исполнитель команд
   * @param aCommandsDef - описание исполняемых в рамках этой сессии команд
   * @throws TsNullArgumentRtException аргумент = null
   */
  void add( ICommandExecutor aExecutor, IList<ICommandsDef> aCommandsDef ) {
    TsNullArgumentRtException.checkNulls( aExecutor, aCommandsDef );
    S5Lockable.tryLockWrite( lock );
    try {
      executors.put( aExecutor, aCommandsDef );
      // Updating the singleton inside the write lock means it receives the union of a consistent
      // map even when adds and removes race.
      parentDefsUpdate();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  /**
   * Удаление исполнителя сессии
   * 
   * @param aExecutor - исполнителя команд
   * @throws TsNullArgumentRtException аргумент = null
   */
  void remove( ICommandExecutor aExecutor ) {
    TsNullArgumentRtException.checkNull( aExecutor );
    S5Lockable.tryLockWrite( lock );
    try {
      executors.remove( aExecutor );
      parentDefsUpdate();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public boolean executeCommand( ICommand aCommand ) {
    IMap<ICommandExecutor, IList<ICommand>> commandsByExecutors = null;
    // Вычисление ответственных исполнителей текущей команды и их обработка
    S5Lockable.tryLockRead( lock );
    try {
      IList<ICommand> commands = new ElemArrayList<>( aCommand );
      // The command is wrapped in a one-element list because the helper works on lists; only the
      // keys of its result, the chosen executors, are used below.
      commandsByExecutors = CommandUtils.createExecutorCommands( classService, objectService, executors, commands );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
    boolean success = false;
    // Executors are called after the lock is released, so a slow executor does not hold up add or
    // remove.
    for( ICommandExecutor executor : commandsByExecutors.keys() ) {
      try {
        executor.executeCommand( aCommand );
        // Success means at least one chosen executor returned without throwing; its own boolean is
        // ignored. With A throwing, B returning false and C throwing, the result is true; with no
        // executor chosen it is false.
        success = true;
      }
      catch( Throwable e ) {
        // Throwable is caught so one failing executor does not stop the rest from being called.
        logger.error( e );
      }
    }
    return success;
  }

  @Override
  public void close() {
    // Unregisters the whole container but leaves the map unchanged.
    commandServiceSingleton.unregisterExecutor( this );
  }

  @Override
  public String toString() {
    return owner.toString();
  }

  // ------------------------------------------------------------------------------------
  // Внутренние методы
  //
  private void parentDefsUpdate() {
    // Once the last executor is gone, the container leaves the singleton instead of registering
    // with no definitions.
    if( executors.size() == 0 ) {
      commandServiceSingleton.unregisterExecutor( this );
      return;
    }
    IListEdit<ICommandsDef> parentCommandsDef = new ElemArrayList<>( executors.size() );
    for( ICommandExecutor executor : executors.keys() ) {
      IList<ICommandsDef> commandsDef = executors.getByKey( executor );
      // Definitions are concatenated without removing duplicates: A with [d1, d2] and B with [d2]
      // give [d1, d2, d2].
      parentCommandsDef.addAll( commandsDef );
    }
    // The singleton sees one executor per session, this container, not the individual executors.
    commandServiceSingleton.registerExecutor( this, parentCommandsDef );
  }

}
