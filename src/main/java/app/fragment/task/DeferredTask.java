/*
 * Runnable whose action depends on kind. Kind 0 hands the argument, as a Violation, to the
 * violation listener of the target strict-mode Policy. Any other kind treats the target as a
 * CashierDialogFragment and the argument as a Function0. Target and argument are cast only at run
 * time, so their types must match the kind.
 */
package app.fragment.task;

import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;

import app.cashier.CashierDialogFragment;

import kotlin.jvm.functions.Function0;

public final class DeferredTask implements Runnable
{
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
                // The policy's violation listener is told of the violation.
                ((FragmentStrictMode.Policy) target).getListener$fragment_release().onViolation((Violation) argument);
                return;
            default:
                CashierDialogFragment fragment = (CashierDialogFragment) target;
                Function0 callback = (Function0) argument;
                // The callback runs only while the fragment is still added and has not yet sent
                // its result, so a run that arrives late does nothing.
                if (fragment.isAdded() && !fragment.getResultSent())
                {
                    callback.invoke();
                }
        }
    }

    public DeferredTask(int kind, Object target, Object argument)
    {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
