package ru.miverex.s5.server.services.prefs;

import java.io.Serializable;

import ru.miverex.s5.common.services.prefs.IPreferences;
import ru.miverex.s5.common.services.prefs.IPrefsServiceListener;
import ru.miverex.s5.common.services.prefs.impl.S5PrefsServiceEventsHelper;
import ru.miverex.s5.server.services.users.S5UserEntity;
import ru.miverex.s5.utils.threads.impl.S5Lockable;
import ru.miverex.tslib.datavalue.avtree.IAvTree;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsNotAllEnumsUsedRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.ICloseable;
import ru.miverex.tslib.strids.StridUtils;
import ru.miverex.tslib.utils.collections.IStringList;
import ru.miverex.tslib.utils.collections.IStringListEdit;
import ru.miverex.tslib.utils.collections.IStringMapEdit;
import ru.miverex.tslib.utils.collections.impl.StringArrayList;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.misc.ECrudOperation;

/**
 * Реализация настроек
 */
public class S5Preferences
    implements IPreferences, IPrefsServiceListener, ICloseable, Serializable {

  private static final long                   serialVersionUID = 157_157L;

  private long                                userId;

  private final IStringListEdit               nodeIds          = new StringArrayList( false );

  private final IStringMapEdit<S5PrefsNodeEntity> nodes       = new StringMap<>();

  private IS5PrefsServiceImpl                      prefService;

  private S5PrefsServiceEventsHelper          eventsHelper;

  private final S5Lockable                    lock             = new S5Lockable();

  // ------------------------------------------------------------------------------------
  // Инициализация
  //

  public void init( IS5PrefsServiceImpl aS5PrefsServiceImpl, S5PrefsServiceEventsHelper aEventsHelper, long aUserId ) {
    TsNullArgumentRtException.checkNulls( aS5PrefsServiceImpl, aEventsHelper );
    S5Lockable.tryLockWrite( lock );
    try {
      prefService = aS5PrefsServiceImpl;
      eventsHelper = aEventsHelper;
      eventsHelper.addPrefsNodeChangeListener( this );
      // Определам собственно идентификатор
      // Если идентификатор = Long.MIN_VALUE - системная настройка
      // иначе - пользовательская
      userId = aUserId;
      // Для начала, список узлов очищаем
      nodes.clear();
      // Заполняем крайний репер: получаем все идентификаторы узлов
      nodeIds.clear();
      nodeIds.addAll( prefService.listNodeIds( userId ) );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  // ------------------------------------------------------------------------------------
  // IPreferences
  //

  @Override
  public IStringList listNodeIds() {
    S5Lockable.tryLockRead( lock );
    try {
      return new StringArrayList( nodeIds );
    }
    finally {
      S5Lockable.unlockRead( lock );
    }
  }

  @Override
  public IAvTree getNode( String aNodeId ) {
    S5Lockable.tryLockWrite( lock );
    try {
      S5PrefsNodeEntity node;
      // Пытаемся найти требуемый узел в локальном списке
      node = nodes.findByKey( aNodeId );
      // Если не нашли, будем искать на сервере
      if( node == null ) {
        TsIllegalStateRtException.checkNull( prefService, IS5Resources.MSG_ERR_NOT_CONNECTION );
        // если userId == Long.MIN_VALUE - значит это системный узел.
        boolean system = userId == Long.MIN_VALUE;
        node = system ? prefService.getSystemNode( aNodeId ) : prefService.getUserNode( userId, aNodeId );
        nodes.put( aNodeId, node ); // добавляем полученный узел в список
        nodeIds.add( aNodeId );
      }
      // Возвращаем дерево узла
      return node.getNodeTree();
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public void setNode( String aNodeId, IAvTree aNode ) {
    // aNode can be empty (need for creating node)
    TsNullArgumentRtException.checkNulls( aNodeId, aNode );
    StridUtils.checkValidIdPath( aNodeId );
    S5Lockable.tryLockWrite( lock );
    try {
      // Собственно идентификатор (Long.MIN_VALUE = системные настройки).
      boolean system = userId == Long.MIN_VALUE;
      S5PrefsNodeEntity newNode;
      // Пытаемся найти настройки в локальном хранилище
      newNode = nodes.findByKey( aNodeId );
      // если не нашли, но в локальном реестре id есть - то получим настройки с сервера.
      if( newNode == null && nodeIds.hasElem( aNodeId ) ) {
        newNode = system ? prefService.getSystemNode( aNodeId ) : prefService.getUserNode( userId, aNodeId );
      }
      // во всех остальных случаях создаем новую сущность
      if( newNode == null ) {
        newNode = system ? new S5SystemPrefsNodeEntity() : new S5UserPrefsNodeEntity();
        newNode.setNodeId( aNodeId );
      }
      // каким бы ни был случай - задаем новое дерево
      newNode.setNodeTree( aNode );
      // Назначаем пользователя ( если приватные настройки).
      if( !system ) {
        S5UserPrefsNodeEntity userNode = (S5UserPrefsNodeEntity)newNode;
        userNode.setUser( S5UserEntity.createForeignKey( userId ) );
        newNode = prefService.saveUserNode( userNode );
      }
      // Отправляем новый узел на сохранение у себя.
      if( system ) {
        newNode = prefService.saveSystemNode( (S5SystemPrefsNodeEntity)newNode );
      }
      nodes.put( aNodeId, newNode );
      nodeIds.add( aNodeId );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public void removeNode( String aNodeId ) {
    S5Lockable.tryLockWrite( lock );
    try {
      StridUtils.checkValidIdPath( aNodeId );
      // Проверяем наличие в кэше
      S5PrefsNodeEntity node = nodes.findByKey( aNodeId );
      // a node known only by its id (the cache drops nodes on every change event) is read from the server
      if( node == null && nodeIds.hasElem( aNodeId ) ) {
        node = userId == Long.MIN_VALUE ? prefService.getSystemNode( aNodeId ) : prefService.getUserNode( userId, aNodeId );
      }
      if( node == null ) {
        return;
      }
      // удаляем из сервиса настроек.
      prefService.removeNode( node );
      // Удаляем узел из кэша и локального список ключей
      nodes.remove( aNodeId );
      nodeIds.remove( aNodeId );
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  // ------------------------------------------------------------------------------------
  // IPrefsServiceListener
  //

  @Override
  public void onSystemPrefsNodeChanged( ECrudOperation aOp, String aNodeId ) {
    S5Lockable.tryLockWrite( lock );
    try {
      if( userId != Long.MIN_VALUE ) {
        return;
      }
      nodes.remove( aNodeId );
      switch( aOp ) {
        case ADDED:
        case CHANGED:
        case LIST_CHANGE:
          nodeIds.add( aNodeId );
          break;
        case REMOVED:
          nodeIds.remove( aNodeId );
          break;
        default:
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  @Override
  public void onUserPrefsNodeChanged( ECrudOperation aOp, String aNodeId ) {
    S5Lockable.tryLockWrite( lock );
    try {
      if( userId == Long.MIN_VALUE ) {
        return;
      }
      nodes.remove( aNodeId );
      switch( aOp ) {
        case ADDED:
        case CHANGED:
        case LIST_CHANGE:
          nodeIds.add( aNodeId );
          break;
        case REMOVED:
          nodeIds.remove( aNodeId );
          break;
        default:
          throw new TsNotAllEnumsUsedRtException();
      }
    }
    finally {
      S5Lockable.unlockWrite( lock );
    }
  }

  // ------------------------------------------------------------------------------------
  // ICloseable
  //

  @Override
  public void close() {
    if( eventsHelper != null ) {
      eventsHelper.removePrefsNodeChangeListener( this );
    }
  }

}
