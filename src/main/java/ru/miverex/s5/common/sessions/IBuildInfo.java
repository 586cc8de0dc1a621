package ru.miverex.s5.common.sessions;

import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.version.ITsVersion;

/**
 * Provides versions of the components (applications, drivers and others) used in a build.
 */
public interface IBuildInfo {

  /**
   * Returns versions of components used in this build<br>
   *
   * Only for informative purposes
   *
   * @return {@link IStringMap}&lt;{@link ITsVersion}&gt; - never is <code>null</code>
   */
  IStringMap<ITsVersion> versions();

  /**
   * {@link IBuildInfo} null implementation (no component versions)
   */
  IBuildInfo NULL = new S5NullBuildInfo();

}
