package ru.miverex.s5.server.services.refbooks.interceptors;

import static ru.miverex.s5.server.services.refbooks.interceptors.IS5Resources.*;

import javax.annotation.Resource;
import javax.ejb.SessionContext;
import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

import ru.miverex.s5.common.services.refbooks.IRefbook;
import ru.miverex.s5.server.services.sysdescr.S5ClassEditsLockInterceptor;
import ru.miverex.tslib.error.TsIllegalStateRtException;
import ru.miverex.tslib.error.TsInternalErrorRtException;
import ru.miverex.tslib.utils.collections.IList;
import ru.miverex.tslib.utils.collections.IMapEdit;
import ru.miverex.tslib.utils.collections.impl.ElemArrayList;
import ru.miverex.tslib.utils.collections.impl.ElemMap;
import ru.miverex.tslib.utils.collections.wrappers.sync.SynchronizedMap;

/**
 * Перехватчик обеспечения эксклюзивности редактирования шаблона сущности.
 * <p>
 * Хранит для каждого шаблона сущности сессию-владельца полномочия на его редактирование и запрещает вызовы методов
 * редактирования другим сессиям.
 * <p>
 * Для получения исключительности использует методы {@link IS5RefbookEditsLock#lockRefbookEdits(String)} и
 * {@link IS5RefbookEditsLock#unlockRefbookEdits(String)}.
 * <p>
 * Ведет список {@link #getPrincipals()} запросивших исключительное редактирование шаблонов сущностей.
 *
 */
@SuppressWarnings( "nls" )
public class S5RefbookEditsLockInterceptor {

  /**
   * The lock owner is the caller principal name taken from this context, so any call whose
   * principal has the same name counts as the owner. The owner map is static. Its locks are shared
   * by every instance of this interceptor and last until an unlock call removes them. Locking an
   * id the caller already holds simply puts it again. Unlocking an id that nobody holds passes and
   * proceeds. The lock entry is put before the class-edit check and removed again if class edits
   * are in progress, so a refused lock never remains. The owner check returns its answer without
   * calling proceed, so the bean method body never runs for it. In the no-argument unlock, the
   * keys are copied to a list first because entries are removed during the loop.
   */
  @Resource
  SessionContext session;

  /**
   * Словарь сессий, получивших полномочие редактирования шаблонов сущностей.
   * <p>
   *
   * Key - String - идентификатор шаблона сущности;<br>
   * Value - String - имя сессии, получившей полномочие для редактирования шаблона сущности.
   */
  private static IMapEdit<String, String> principals = new SynchronizedMap<>( new ElemMap<>() );

  /**
   * Возвращает список имён сессий, получивших полномочие редактирования шаблонов сущностей.
   *
   * @return {@link IList}&lt;{@link String}&gt; - имена сессий-владельцев полномочий
   */
  public static IList<String> getPrincipals() {
    // Names may repeat, because a name appears once for each refbook it holds. For example, a
    // session holding r1 and r2 gives [s, s].
    return principals.values();
  }

  /**
   * Проверка исключительности редактирования шаблона сущности выполняется в перехватчике:
   * <ul>
   * <li>если выполняется {@link IS5Resources#INERCEPTOR_UNLOCK_METHOD_NAME} без параметров, то освобождает все
   * полномочия вызывающей сессии;</li>
   * <li>если выполняется {@link IS5Resources#INERCEPTOR_LOCK_METHOD_NAME}, то осуществляет попытку получить
   * исключительные полномочия на редактирование шаблона сущности;</li>
   * <li>если выполняется {@link IS5Resources#INERCEPTOR_UNLOCK_METHOD_NAME}, то освобождает исключительные полномочия
   * на редактирование шаблона сущности;</li>
   * <li>если выполняется {@link IS5Resources#INERCEPTOR_CHECK_OWNER_METHOD_NAME}, то возвращает признак обладания
   * полномочием;</li>
   * <li>иначе проверяет, что полномочий нет ни у одной сессии или они принадлежат вызывающей сессии.</li>
   * </ul>
   *
   * @param aContext {@link InvocationContext} - контекст вызова метода.
   * @return {@link Object} - результат выполнения {@link InvocationContext#proceed()}.
   * @throws TsIllegalStateRtException запрещен монопольный доступ к редактированию шаблона сущности:
   *           <ul>
   *           <li>обрабатываемый шаблон сущности был взят на редактирование другой сессией;</li>
   *           <li>проводится редактирование классов.</li>
   *           </ul>
   * @throws TsInternalErrorRtException редактируемый шаблон сущности не присутствует в
   *           {@link InvocationContext#getParameters()} ни одним из объектов:
   *           <ul>
   *           <li>{@link IRefbook};</li>
   *           <li>{@link String}.</li>
   *           </ul>
   * @throws Exception ошибка при выполнении перехватчика
   */
  @AroundInvoke
  Object interceptor( InvocationContext aContext )
      throws Exception {
    // определим ид. сессии, вызвавшей данный метод
    String invokedPrincipal = session.getCallerPrincipal().getName();
    // определим название метода, который выполняет сессия
    String invokedMethod = aContext.getMethod().getName();
    // если пользователь просит освободить полномочия на редактирование справочника и не указывает название справочника
    if( invokedMethod.equals( INERCEPTOR_UNLOCK_METHOD_NAME ) && aContext.getParameters().length == 0 ) {
      // создадим список полномочий
      IList<String> lockRefbooks = new ElemArrayList<>( principals.keys() );
      // перебираем все полномочия
      for( String lockRefbook : lockRefbooks ) {
        // ид. сессии, получившей полномочия на редактирование
        Object lockClient = principals.findByKey( lockRefbook );
        // если этой сессии принадлежат полномочия
        if( invokedPrincipal.equals( lockClient ) ) {
          // освобождаем эту сессию от полномочий
          principals.remove( lockRefbook );
        }
      }
      // вызываем запрошенный метод
      return aContext.proceed();
    }
    // определим ид. шаблона сущности, для которого сессия просит получить полномочия.
    String refbookId = getRefbookId( aContext.getParameters() );
    // определим ид. сессии, получившей полномочия на редактирование шаблона сущности
    String principal = principals.findByKey( refbookId );
    // доступ разрешён, если полномочия не принадлежат ни одной сессии или принадлежат вызывающей сессии
    boolean hasAccess = principal == null || principal.equals( invokedPrincipal );
    // если сессия просит у сервера полномочий на редактирование шаблона сущности
    if( invokedMethod.equals( INERCEPTOR_LOCK_METHOD_NAME ) ) {
      synchronized( principals ) {
        // если полномочие нельзя дать, то выбросить исключение
        principal = principals.findByKey( refbookId );
        hasAccess = principal == null || principal.equals( invokedPrincipal );
        TsIllegalStateRtException.checkFalse( hasAccess, MSG_ERR_ACCESS_DENIED, refbookId, principal );

        // добавим полномочие
        principals.put( refbookId, invokedPrincipal );
      }
      // признак: производится редактирование классов
      String classPrincipal = S5ClassEditsLockInterceptor.getPrincipalOrNull();
      // если производится
      if( classPrincipal != null ) {
        // удалим полученные полномочия
        if( principal == null ) {
          principals.remove( refbookId );
        }
        // сообщим пользователю, что классы в редактировании и он не может редактировать шаблоны сущностей.
        throw new TsIllegalStateRtException( MSG_ERR_CLASS_EDITS, classPrincipal );
      }
      // полномочия успешно получены
      return aContext.proceed();
    }
    // если сессия просит освободить полномочия на редактирование шаблона сущности
    if( invokedMethod.equals( INERCEPTOR_UNLOCK_METHOD_NAME ) ) {
      // освободить можно только полномочие, принадлежащее вызывающей сессии
      TsIllegalStateRtException.checkFalse( hasAccess, MSG_ERR_ACCESS_DENIED, refbookId, principal );
      // освобождаем сессию от полномочий
      principals.remove( refbookId );
      // вызываем метод освобождения полномочий
      return aContext.proceed();
    }

    // если сессия просит, цитируя, "проверить, обладает ли полномочием на редактирование шаблона сущности".
    if( invokedMethod.equals( INERCEPTOR_CHECK_OWNER_METHOD_NAME ) ) {
      // сообщим, обладает ли сессия полномочием на редактирование шаблона сущности
      return principal != null && hasAccess;
    }

    // если полномочие нельзя дать, то выбросить исключение
    TsIllegalStateRtException.checkFalse( hasAccess, MSG_ERR_ACCESS_DENIED, refbookId, principal );
    // вызываем запрошенный метод
    return aContext.proceed();
  }

  /**
   * Извлекает из параметров метода {@link InvocationContext#getParameters()} параметр типа:
   * <ul>
   * <li>{@link IRefbook} - возвращает значение, возвращаемое {@link IRefbook#id()}.</li>
   * <li>{@link String} - возвращает значение параметра, рассчитывая, что параметр определяет идентификатор шаблона
   * сущности.</li>
   * </ul>
   *
   * @param aParametrs Object[] - набор параметров
   * @return String - идентификатор шаблона сущности
   * @throws TsInternalErrorRtException редактируемый шаблон сущности не присутствует в
   *           {@link InvocationContext#getParameters()} ни одним из объектов:
   *           <ul>
   *           <li>{@link IRefbook};</li>
   *           <li>{@link String}.</li>
   *           </ul>
   */
  private static String getRefbookId( Object... aParametrs ) {
    // Takes the first non-null parameter that is an IRefbook or a String, in declaration order,
    // and skips parameters of other types. For (IRefbook r, "x") the result is r.id(), and for
    // ("x", r) it is "x". Because String is final, the class test matches every String instance.
    // If nothing matches, including when all arguments are null, it throws without a message. So
    // every guarded method except the no-argument unlock needs such a parameter.
    for( int index = 0; index < aParametrs.length; index++ ) {
      // параметр метода
      Object parametr = aParametrs[index];
      // если параметр задан
      if( parametr != null ) {
        // если параметр является шаблоном сущности
        if( parametr instanceof IRefbook ) {
          // вернём идентификатор шаблона сущности
          return ((IRefbook)parametr).id();
        }
        // тип параметра
        Class<?> type = parametr.getClass();
        // если параметр - это идентификатор шаблона сущности
        if( type == String.class ) {
          // вернём параметр
          return (String)parametr;
        }
      }
    }
    // в параметрах нет идентификатора шаблона сущности
    throw new TsInternalErrorRtException();
  }
}
