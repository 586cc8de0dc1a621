package ru.miverex.s5.server.services.refbooks.interceptors;

import static ru.miverex.s5.server.services.refbooks.interceptors.IS5Resources.*;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import ru.miverex.s5.common.services.refbooks.IRefbookItem;
import ru.miverex.s5.server.services.sysdescr.S5ClassEditsLockInterceptor;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.collections.wrappers.sync.SynchronizedMap;

/**
 * Перехватчик обеспечения эксклюзивности редактирования элемента шаблона сущности.
 * <p>
 * Хранит для каждого элемента шаблона сущности сессию-владельца полномочия на его редактирование и запрещает вызовы
 * методов редактирования другим сессиям.
 * <p>
 * Для получения исключительности использует методы {@link IS5ItemEditsLock#lockItemEdits(String)} и
 * {@link IS5ItemEditsLock#unlockItemEdits(String)}.
 * <p>
 * Ведет список {@link #getPrincipals()} запросивших исключительное редактирование элемента шаблона сущности.
 *
 */
@SuppressWarnings( "nls" )
public class S5RefbookItemEditsLockInterceptor {

  /**
   * Контекст сессии, выполнившей метод.
   */
  @Resource
  SessionContext session;

  /**
   * Словарь сессий, получивших полномочие редактирования элемента шаблона сущности.
   * <p>
   * Key - String - идентификатор (UUID) элемента шаблона сущности;<br>
   * Value - String - имя сессии, получившей полномочие для редактирования элемента шаблона сущности.
   */
  private static IMapEdit<String, String> principals = new SynchronizedMap<>( new ElemMap<>() );

  /**
   * Возвращает список имён сессий, получивших полномочие для редактирования элемента шаблона сущности.
   *
   * @return {@link IList}&lt;{@link String}&gt; - имена сессий-владельцев полномочий
   */
  public static IList<String> getPrincipals() {
    // Names may repeat: a session holding items u1 and u2 appears twice. This static map is keyed
    // by item id and is separate from the refbook lock map, so here an item lock neither needs nor
    // blocks a lock on its refbook. The rules match the refbook interceptor. The owner key is the
    // principal name, and locking again is allowed for the same name. An entry is removed only by
    // an unlock call or by the rollback in the lock branch when class edits are in progress. The
    // owner check answers without running the bean method.
    return principals.values();
  }

  /**
   * Проверка исключительности редактирования элемента шаблона сущности выполняется в перехватчике:
   * <ul>
   * <li>если выполняется {@link IS5Resources#INERCEPTOR_ITEM_UNLOCK_METHOD_NAME} без параметров, то освобождает все
   * полномочия вызывающей сессии;</li>
   * <li>если выполняется {@link IS5Resources#INERCEPTOR_ITEM_LOCK_METHOD_NAME}, то осуществляет попытку получить
   * исключительные полномочия на редактирование элемента шаблона сущности;</li>
   * <li>если выполняется {@link IS5Resources#INERCEPTOR_ITEM_UNLOCK_METHOD_NAME}, то освобождает исключительные
   * полномочия на редактирование элемента шаблона сущности;</li>
   * <li>если выполняется {@link IS5Resources#INERCEPTOR_ITEM_CHECK_OWNER_METHOD_NAME}, то возвращает признак
   * обладания полномочием;</li>
   * <li>иначе проверяет, что полномочий нет ни у одной сессии или они принадлежат вызывающей сессии.</li>
   * </ul>
   *
   * @param aContext {@link InvocationContext} - контекст вызова метода.
   * @return {@link Object} - результат выполнения {@link InvocationContext#proceed()}.
   * @throws TsInternalErrorRtException редактируемый элемент не присутствует в
   *           {@link InvocationContext#getParameters()} ни одним из объектов:
   *           <ul>
   *           <li>{@link IRefbookItem};</li>
   *           <li>{@link String}.</li>
   *           </ul>
   * @throws TsIllegalStateRtException проводится редактирование классов или нарушена исключительность редактирования
   * @throws Exception ошибка при выполнении перехватчика
   */
  @AroundInvoke
  Object interceptor( InvocationContext aContext )
      throws Exception {
    // определим ид. сессии, вызвавшей данный метод
    String invokedPrincipal = session.getCallerPrincipal().getName();
    // определим название метода, который выполняет сессия
    String invokedMethod = aContext.getMethod().getName();
    // если пользователь просит освободить полномочия на редактирование элементов и не указывает элемент
    if( invokedMethod.equals( INERCEPTOR_ITEM_UNLOCK_METHOD_NAME ) && aContext.getParameters().length == 0 ) {
      // создадим список полномочий
      IList<String> lockItems = new ElemArrayList<>( principals.keys() );
      // перебираем все полномочия
      for( String lockItem : lockItems ) {
        // ид. сессии, получившей полномочия на редактирование
        Object lockClient = principals.findByKey( lockItem );
        // если этой сессии принадлежат полномочия
        if( invokedPrincipal.equals( lockClient ) ) {
          // освобождаем эту сессию от полномочий
          principals.remove( lockItem );
        }
      }
      // вызываем запрошенный метод
      return aContext.proceed();
    }
    // определим ид. элемента шаблона сущности, для которого сессия просит получить полномочия.
    String itemId = getItemId( aContext.getParameters() );
    // определим ид. сессии, получившей полномочия на редактирование элемента шаблона сущности
    String principal = principals.findByKey( itemId );
    // доступ разрешён, если полномочия не принадлежат ни одной сессии или принадлежат вызывающей сессии
    boolean hasAccess = principal == null || principal.equals( invokedPrincipal );
    // если сессия просит у сервера полномочий на редактирование элемента
    if( invokedMethod.equals( INERCEPTOR_ITEM_LOCK_METHOD_NAME ) ) {
      // если полномочие нельзя дать, то выбросить исключение
      synchronized( principals ) {
        principal = principals.findByKey( itemId );
        hasAccess = principal == null || principal.equals( invokedPrincipal );
        TsIllegalStateRtException.checkFalse( hasAccess, MSG_ERR_ITEM_ACCESS_DENIED, itemId, principal );
        // добавим полномочие
        principals.put( itemId, invokedPrincipal );
      }

      // признак: производится редактирование классов
      String classPrincipal = S5ClassEditsLockInterceptor.getPrincipalOrNull();
      // если производится
      if( classPrincipal != null ) {
        // удалим полученные полномочия
        if( principal == null ) {
          principals.remove( itemId );
        }
        // сообщим пользователю, что классы в редактировании и он не может редактировать элементы шаблонов сущностей.
        throw new TsIllegalStateRtException( MSG_ERR_CLASS_EDITS, classPrincipal );
      }
      // полномочия успешно получены
      return aContext.proceed();
    }
    // если сессия просит освободить полномочия на редактирование элемента шаблона сущности
    if( invokedMethod.equals( INERCEPTOR_ITEM_UNLOCK_METHOD_NAME ) ) {
      // освободить можно только полномочие, принадлежащее вызывающей сессии
      TsIllegalStateRtException.checkFalse( hasAccess, MSG_ERR_ITEM_ACCESS_DENIED, itemId, principal );
      // освобождаем сессию от полномочий
      principals.remove( itemId );
      // вызываем метод освобождения полномочий
      return aContext.proceed();
    }

    // если сессия просит, цитируя, "проверить, обладает ли полномочием на редактирование элемента шаблона сущности".
    if( invokedMethod.equals( INERCEPTOR_ITEM_CHECK_OWNER_METHOD_NAME ) ) {
      // сообщим, обладает ли сессия полномочием на редактирование элемента шаблона сущности
      return principal != null && hasAccess;
    }

    // если полномочие нельзя дать, то выбросить исключение
    TsIllegalStateRtException.checkFalse( hasAccess, MSG_ERR_ITEM_ACCESS_DENIED, itemId, principal );
    // вызываем запрошенный метод
    return aContext.proceed();
  }

  /**
   * Извлекает из параметров метода {@link InvocationContext#getParameters()} параметр типа:
   * <ul>
   * <li>{@link IRefbookItem} - возвращает значение, возвращаемое {@link IRefbookItem#id()}.</li>
   * <li>{@link String} - возвращает значение параметра, рассчитывая, что параметр определяет идентификатор (UUID)
   * элемента шаблона сущности.</li>
   * </ul>
   *
   * @param aParametrs Object[] - набор параметров
   * @return String - идентификатор (UUID) элемента шаблона сущности
   * @throws TsInternalErrorRtException
   *           <ul>
   *           <li>редактируемый элемент не присутствует в {@link InvocationContext#getParameters()} ни одним из
   *           объектов {@link IRefbookItem}, {@link String};</li>
   *           <li>у элемента шаблона сущности нет идентификатора элемента.</li>
   *           </ul>
   */
  private static String getItemId( Object... aParametrs ) {
    // Takes the first non-null parameter that is an IRefbookItem or a String, in declaration
    // order. An item wins over a later String, so (item, "u") gives item.id(). A String given
    // first is taken as the item id whatever it actually names. If nothing matches, including when
    // all arguments are null, it throws without a message. So every guarded method except the
    // no-argument unlock needs such a parameter.
    for( int index = 0; index < aParametrs.length; index++ ) {
      // параметр метода
      Object parametr = aParametrs[index];
      // если параметр задан
      if( parametr != null ) {
        // если параметр является элементом шаблона сущности
        if( parametr instanceof IRefbookItem ) {
          // A null item id is rejected here, with the refbook id in the message, so no lock is
          // ever looked up or stored under a null key from this branch. Null String parameters are
          // already skipped above.
          IRefbookItem item = (IRefbookItem)parametr;
          // если у элемента НЕТ идентификатора
          TsInternalErrorRtException.checkNull( item.id(), MSG_ERR_NULL_ITEM_ID, item.refbookId() );
          // вернём идентификатор элемента шаблона сущности
          return item.id();
        }
        // тип параметра
        Class<?> type = parametr.getClass();
        // если параметр - это идентификатор элемента шаблона сущности
        if( type == String.class ) {
          // вернём параметр
          return (String)parametr;
        }
      }
    }
    // в параметрах нет идентификатора элемента шаблона сущности
    throw new TsInternalErrorRtException();
  }
}
