/*
 * Listens for property changes and stops the verification engine when a "value" or "inputValue"
 * property changes. It then writes the localized killing message, ended by a newline, to the
 * verifier status.
 */
package editor;

import com.talvitec.gui.verifier.Verification;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class CancelVerificationListener
  implements PropertyChangeListener
{
  private Verification verification;

  public CancelVerificationListener(Verification paramVerification)
  {
    verification = paramVerification;
  }

  public final void propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {
    // Any other property name leaves the engine running and the status untouched.
    if ((paramPropertyChangeEvent.getPropertyName().equals("value")) || (paramPropertyChangeEvent.getPropertyName().equals("inputValue")))
    {
      verification.inspector.engine.cancel();
	  verification.verifier.appendStatus(Verification.getMessages().getString("v_killing") + '\n');
    }
  }
}
