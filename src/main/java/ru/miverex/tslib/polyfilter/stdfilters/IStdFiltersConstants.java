package ru.miverex.tslib.polyfilter.stdfilters;

import ru.miverex.tslib.polyfilter.ISingleFilterFactory;
import ru.miverex.tslib.polyfilter.stdfilters.av.StdAtomicValueVsConstFilter;
import ru.miverex.tslib.polyfilter.stdfilters.strid.StdStridFilter;
import ru.miverex.tslib.polyfilter.stdfilters.text.StdTextFilter;
import ru.miverex.tslib.polyfilter.stdfilters.time.StdTimestampFilter;
import ru.miverex.tslib.strids.stridable.IStridablesList;
import ru.miverex.tslib.strids.stridable.IStridablesListEdit;
import ru.miverex.tslib.strids.stridable.impl.StridablesList;

/**
 * Constants of standard filter factories.
 */
public interface IStdFiltersConstants {

  /**
   * Common filter IDs prefix.
   */
  String STD_FILTER_ID_PREFIX_IDPATH = "ru.miverex.tslib.stdfilter"; //$NON-NLS-1$

  /**
   * Returns list of standard filter factories.
   *
   * @return {@link IStridablesList}&lt;{@link ISingleFilterFactory}&gt; - list of standard factories
   */
  default IStridablesList<ISingleFilterFactory> listStandardFactories() {
    // Each call builds a new list; the factories appear in the order they are added below, and
    // that list is returned.
    IStridablesListEdit<ISingleFilterFactory> ll = new StridablesList<>();
    ll.add( StdAtomicValueVsConstFilter.FACTORY );
    ll.add( StdStridFilter.FACTORY );
    ll.add( StdTextFilter.FACTORY );
    ll.add( StdTimestampFilter.FACTORY );
    return ll;
  }

}
