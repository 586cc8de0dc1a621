package ru.miverex.tslib.patterns.tscontext;

import ru.miverex.tslib.error.TsItemNotFoundRtException;
import ru.miverex.tslib.error.TsNullArgumentRtException;
import ru.miverex.tslib.patterns.opset.INotifyerOptionSetEdit;
import ru.miverex.tslib.patterns.opset.NotifyerOptionSetEditWrapper;
import ru.miverex.tslib.patterns.opset.OptionSet;
import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.collections.impl.StringMap;
import ru.miverex.tslib.utils.collections.notifyer.INotifyerStringMapEdit;
import ru.miverex.tslib.utils.collections.notifyer.NotifyerStringMapWrapper;

/**
 * Реалзация списка ссылок {@link ITsContext}.
 * <p>
 * Параметры хранятся в наборе опций {@link #params()}, ссылки - в карте {@link #refsMap()}. Не найденные в карте ссылки
 * ищутся родительским поисковиком {@link IParentRefSearcher}.
 */
public class TsContext
    implements ITsContext {

  /**
   * Объект, осуществляющий поиск ссылки в другом списке ссылок.
   */
  public interface IParentRefSearcher {

    /**
     * Ищет сслыку.
     *
     * @param aKey String - ключ ссылки
     * @return Object - найденная ссылка или <code>null</code>
     */
    Object find( String aKey );

  }

  /**
   * Вырожденный поисковик ссылок.
   * <p>
   * На любой запрос возвращает <code>null</code>.
   */
  public static final IParentRefSearcher NO_PARENT = new IParentRefSearcher() {

    @Override
    public Object find( String aKey ) {
      // find treats this null as "not found", so this context answers only from its own map.
      return null;
    }

  };

  private final INotifyerOptionSetEdit params = new NotifyerOptionSetEditWrapper( new OptionSet() );

  private final INotifyerStringMapEdit<Object> refsMap = new NotifyerStringMapWrapper<>( new StringMap<>() );

  private IParentRefSearcher parentRefSearcher;

  /**
   * Создает пустой контекст без поддержки верхнего уровня.
   * <p>
   * Аналгоично вызову {@link #TsContext(IParentRefSearcher)} с аргументом {@link #NO_PARENT}
   */
  public TsContext() {
    // The searcher is never null, which lets find call it without a check.
    parentRefSearcher = NO_PARENT;
  }

  /**
   * Создает контекст с поиском ссылок в дополнительном источнике ссылок {@link IParentRefSearcher}.
   * <p>
   * Пример использования:
   *
   * <pre>
   * void someMethod( ITsContextReadonly aParentContext ) {
   *   ITsContext myContext = new TsContext( id -&gt; aParentContext.get( id ) );
   *   // возможно добавление своих ссылок
   *   myContext.put( SomeClass.KEY, someRef );
   *   // обращаемся к ссылке, поиск будет сначала в списке myContext, а затем в parentContext
   *   SomeClass sameRef = myContext.get( Someclass.KEY );
   * }
   * </pre>
   *
   * @param aParentRefSearcher {@link IParentRefSearcher} - поисковик родительских ссылок
   * @throws TsNullArgumentRtException аргумент = <code>null</code>
   */
  public TsContext( IParentRefSearcher aParentRefSearcher ) {
    parentRefSearcher = TsNullArgumentRtException.checkNull( aParentRefSearcher );
  }

  /**
   * Устанваливает новый родительский поисковик ссылок
   *
   * @param aParentRefSearcher {@link IParentRefSearcher} - новый родительский поисковик ссылок
   * @throws TsNullArgumentRtException аргумент = <code>null</code>
   */
  public void setParentRefSearcher( IParentRefSearcher aParentRefSearcher ) {
    parentRefSearcher = TsNullArgumentRtException.checkNull( aParentRefSearcher );
  }

  // ------------------------------------------------------------------------------------
  // ITsContextReadonly
  //

  @Override
  public INotifyerOptionSetEdit params() {
    return params;
  }

  @Override
  public IStringMap<Object> refsMap() {
    return refsMap;
  }

  @Override
  public <T> T find( Class<T> aClass ) {
    TsNullArgumentRtException.checkNull( aClass );
    String key = aClass.getName();
    Object ref = refsMap.findByKey( key );
    // Only a missing local entry falls through to the parent; a local entry always hides the
    // parent's entry under the same key.
    if( ref == null ) {
      // The parent is asked with the same key as the local map, the full class name, so a parent
      // context filled by put(Class, ...) is found here too.
      ref = parentRefSearcher.find( aClass.getName() );
    }
    // A null result stays null. A stored object that is not an instance of aClass throws
    // ClassCastException here rather than being skipped.
    return aClass.cast( ref );
  }

  @Override
  public <T> T get( Class<T> aClass ) {
    T ref = find( aClass );
    // Throws TsItemNotFoundRtException when neither this map nor the parent has the key.
    TsItemNotFoundRtException.checkNull( ref, "В контексте нет ссылки на экземпляр типа %s", aClass.getSimpleName() ); //$NON-NLS-1$
    return ref;
  }

  @Override
  public Object find( String aName ) {
    Object ref = refsMap.findByKey( aName );
    if( ref == null ) {
      ref = parentRefSearcher.find( aName );
    }
    return ref;
  }

  @Override
  public Object get( String aName ) {
    Object ref = find( aName );
    TsItemNotFoundRtException.checkNull( ref, "В контексте нет ссылки с ключом %s", aName ); //$NON-NLS-1$
    return ref;
  }

  // ------------------------------------------------------------------------------------
  // ITsContext
  //

  @Override
  public <T> void put( Class<T> aClass, T aRef ) {
    TsNullArgumentRtException.checkNull( aClass );
    // Class keys are the full class name, so put(Foo.class, x) and put("pkg.Foo", x) write the
    // same entry and either find overload reads it.
    refsMap.put( aClass.getName(), aRef );
  }

  @Override
  public void put( String aName, Object aRef ) {
    refsMap.put( aName, aRef );
  }

  @Override
  public void remove( Class<?> aClass ) {
    TsNullArgumentRtException.checkNull( aClass );
    // Only the local entry is removed; if the parent has the key, find still returns the parent's
    // reference afterwards.
    refsMap.remove( aClass.getName() );
  }

  @Override
  public void remove( String aName ) {
    refsMap.remove( aName );
  }

}
