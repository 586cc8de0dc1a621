/*
 * Placeholder client behind IClientInfo.NULL: unknown type, empty build info and a fixed data
 * timeout of 300. S5ClientInfo takes its initial field values from these.
 */
package ru.miverex.s5.common.sessions;

import java.io.ObjectStreamException;
import java.io.Serializable;

class S5NullClientInfo
    implements IClientInfo, Serializable {

  private static final long serialVersionUID = 157157L;

  private Object readResolve()
      throws ObjectStreamException {
    // Restores the shared instance after deserialization.
    return IClientInfo.NULL;
  }

  @Override
  public EClientType type() {
    return EClientType.UNKNOWN;
  }

  @Override
  public IBuildInfo buildInfo() {
    return IBuildInfo.NULL;
  }

  @Override
  public long currDataTimeout() {
    return 300;
  }

}
