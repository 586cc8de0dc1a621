/*
 * Local EJB contract for the refbook singleton. It also carries the refbook and item edit-lock
 * interfaces and exposes the class descriptions under which refbooks and items are stored. It
 * offers lookup, listing, adding, updating and deleting of refbooks and their items by string ids.
 */
package ru.miverex.s5.server.services.refbooks;

import javax.ejb.Local;

import ru.miverex.s5.common.services.refbooks.IRefbook;
import ru.miverex.s5.common.services.refbooks.IRefbookItem;
import ru.miverex.s5.common.sysdescr.IClassInfo;
import ru.miverex.s5.server.impl.singletons.IS5ServiceSingleton;
import ru.miverex.s5.server.services.refbooks.interceptors.IS5ItemEditsLock;
import ru.miverex.s5.server.services.refbooks.interceptors.IS5RefbookEditsLock;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.ILongList;
import ru.miverex.tslib.utils.collections.IStringMap;

/**
 * API сервиса управления справочниками и их элементами.
 *
 */
@Local
public interface IS5RefbookServiceSingleton
    extends IS5ServiceSingleton, IS5RefbookEditsLock, IS5ItemEditsLock {

  /**
   * Возвращает класс хранимых справочников.
   *
   * @return {@link IClassInfo} - описание класса хранимых справочников, наследник {@link IRefbook}
   */
  IClassInfo getRefbookClass();

  /**
   * Возвращает класс хранимых элементов справочников.
   *
   * @return {@link IClassInfo} - описание класса хранимых элементов справочников, наследник {@link IRefbookItem}
   */
  IClassInfo getItemClass();

  IRefbook findRefbook( String aId );

  IRefbook getRefbook( String aId );

  IStridablesList<IRefbook> listRefbooks();

  /**
   * Add, update and delete of a refbook each take the same pair of arguments: the refbook and an
   * aCommit flag.
   */
  void addRefbook( IRefbook aRefbook,
      boolean aCommit );

  void updateRefbook( IRefbook aRefbook,
      boolean aCommit );

  void deleteRefbook( IRefbook aRefbook,
      boolean aCommit );

  /**
   * Items of one refbook are returned in a map keyed by string.
   */
  IStringMap<IRefbookItem> listItems( String aRefbookId );

  IRefbookItem findItemById( String aRefbookId,
      String aItemId );

  /**
   * Lookup by name returns a list, so more than one item may match a name, while lookup by id
   * returns a single item.
   */
  IList<IRefbookItem> findItemByName( String aRefbookId,
      String aName );

  void addItem( final Long aUserId,
      IRefbookItem aItem,
      boolean aCommit );

  /**
   * This overload adds aLinks, a map from string keys to lists of long values, to the plain
   * addItem; updateItem has the same pair of overloads.
   */
  void addItem( final Long aUserId,
      IRefbookItem aItem,
      IStringMap<ILongList> aLinks,
      boolean aCommit );

  void updateItem( final Long aUserId,
      IRefbookItem aItem,
      boolean aCommit );

  void updateItem( final Long aUserId,
      IRefbookItem aItem,
      IStringMap<ILongList> aLinks,
      boolean aCommit );

  void removeItem( IRefbookItem aItem,
      boolean aCommit );
}
