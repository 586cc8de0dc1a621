/*
 * Empty build info behind IBuildInfo.NULL, reporting no component versions.
 */
package ru.miverex.s5.common.sessions;

import java.io.ObjectStreamException;
import java.io.Serializable;

import ru.miverex.tslib.utils.collections.IStringMap;
import ru.miverex.tslib.utils.version.ITsVersion;

class S5NullBuildInfo
    implements IBuildInfo, Serializable {

  private static final long serialVersionUID = 157157L;

  private Object readResolve()
      throws ObjectStreamException {
    // Deserialized copies resolve to the shared NULL instance, so == comparisons against
    // IBuildInfo.NULL still hold.
    return IBuildInfo.NULL;
  }

  @Override
  public IStringMap<ITsVersion> versions() {
    return IStringMap.EMPTY;
  }

}
