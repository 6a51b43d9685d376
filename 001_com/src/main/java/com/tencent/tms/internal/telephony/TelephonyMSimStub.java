/*
 * Receives incoming Binder calls for the ITelephonyMSim interface and turns each numbered
 * transaction code into a call on one of the interface's abstract methods, which a concrete
 * subclass implements. asInterface is the client-side entry. It returns the in-process
 * implementation when the binder holds one, and otherwise wraps the binder in a
 * TelephonyMSimProxy. On the receiving side, onTransact checks the interface descriptor and reads
 * the arguments from the parcel in a fixed order. It then invokes the matching method and writes a
 * no-exception header followed by any result. Sender and receiver must agree on every code number
 * and argument order, because a mismatch misreads values instead of failing.
 */
package com.tencent.tms.internal.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Extending Binder makes each subclass instance a binder object that can be passed to other
 * processes. Subclasses supply the ITelephonyMSim methods, and onTransact below dispatches to
 * them.
 */
public abstract class TelephonyMSimStub extends Binder implements ITelephonyMSim {

   /**
    * Cast an IBinder object into a ITelephonyMSim interface, generating a
    * proxy if needed.
    */
   public static ITelephonyMSim asInterface(IBinder b) {
      // A null binder yields null rather than a proxy, so callers must check the returned
      // interface before using it.
      if (b == null) {
         return null;
      }

      // queryLocalInterface returns an object only when one was registered under this exact
      // descriptor in the calling process; for a remote binder it returns null. The same
      // descriptor string is checked in onTransact and returned for INTERFACE_TRANSACTION, so all
      // three must stay identical.
      IInterface iface = b.queryLocalInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");

      // The instanceof test sends a local object registered under this descriptor but not
      // implementing ITelephonyMSim to the proxy branch instead of failing with a
      // ClassCastException.
      if (iface != null && (iface instanceof ITelephonyMSim)) {
         return (ITelephonyMSim) iface;
      } else {
         return new TelephonyMSimProxy(b);
      }
   }

   @Override
   public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // Every handled code leaves this true. Only the default branch can replace it, with whatever
      // Binder's own handling reports about whether the code was recognized.
      boolean result = true;
      switch (code) {
         case 1: {
            // enforceInterface reads the descriptor token the sender wrote first and throws
            // SecurityException if it differs. This rejects a parcel built for another interface
            // before any argument is read, and every case below repeats it for that reason.
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            // Arguments come off the parcel in the order the sender wrote them, here the string
            // and then the int. Reading them in another order would hand the method shifted or
            // garbage values.
            String types = data.readString();
            int value = data.readInt();
            setCommand(types, value);
            // writeNoException writes the header that the calling side checks before reading any
            // result. A void method writes nothing after it. If the called method throws, this
            // line is skipped and the exception leaves onTransact.
            reply.writeNoException();
            break;
         }
         case 2: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            String types = data.readString();
            int value = data.readInt();
            sendCommand(types, value);
            reply.writeNoException();
            break;
         }
         case 3: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            boolean _result = isIdle();
            reply.writeNoException();
            // Booleans travel as an int, 1 for true and 0 for false, so a true result from isIdle
            // puts the single int 1 into the reply after the header.
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 4: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            // Any nonzero int decodes as true, so a sender writing 2 or -1 enables the flag just
            // as 1 would. Only 0 means false.
            boolean enabled = data.readInt() != 0;
            boolean _result = setFlag(enabled);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 5: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            // The subscription index is passed through without any range check here, so
            // validation, if there is any, lies with the implementing method.
            int subscription = data.readInt();
            boolean _result = startTone(subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 6: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            acceptCall(subscription);
            reply.writeNoException();
            break;
         }
         case 7: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            refreshState();
            reply.writeNoException();
            break;
         }
         case 8: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            boolean _result = isOn(subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 9: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            boolean _result = isLocked(subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 10: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            boolean _result = isBusy(subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 11: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            boolean _result = isActive(subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 12: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            boolean _result = isPresent(subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 13: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            hangUp(subscription);
            reply.writeNoException();
            break;
         }
         case 14: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            String argument = data.readString();
            // The string argument precedes the subscription int on the wire, matching the order of
            // checkPermission's parameters.
            int subscription = data.readInt();
            boolean _result = checkPermission(argument, subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 15: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            String argument = data.readString();
            // Two strings are read before the subscription int. The first string read becomes the
            // first parameter, so the sender must write them in that same order.
            String secondArgument = data.readString();
            int subscription = data.readInt();
            boolean _result = hasPermissionFor(argument, secondArgument, subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 16: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            String argument = data.readString();
            int subscription = data.readInt();
            // Unlike the boolean cases, int results are written unchanged after the header, with
            // no 1/0 mapping.
            int _result = getValueFor(argument, subscription);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 17: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            String argument = data.readString();
            String secondArgument = data.readString();
            int subscription = data.readInt();
            int _result = getValue(argument, secondArgument, subscription);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 18: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            // The number string is forwarded as read, including null if the sender wrote null,
            // since readString returns null for a null entry.
            String number = data.readString();
            int subscription = data.readInt();
            boolean _result = matchesNumber(number, subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 19: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            toggleMuteFor(subscription);
            reply.writeNoException();
            break;
         }
         case 20: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            // The flag is read before the subscription, so the sender must write the boolean as an
            // int first. For example, the pair 1 then 0 calls setEnabledFor(true, 0).
            boolean isDebug = data.readInt() != 0;
            int subscription = data.readInt();
            boolean _result = setEnabledFor(isDebug, subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 21: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            selectSubscription(subscription);
            reply.writeNoException();
            break;
         }
         case 22: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            String argument = data.readString();
            // This and the next case each take a single string and return an int with no
            // subscription. Both depend on the sender writing exactly one string after the
            // descriptor.
            int _result = getIntValue(argument);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 23: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            String argument = data.readString();
            int _result = getIntForName(argument);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 24: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            // Cases that read nothing after the token still call enforceInterface, so even
            // argument-free queries check the caller's descriptor.
            boolean _result = isReady();
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 25: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            boolean _result = isConnected();
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 26: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            boolean _result = isRinging();
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 27: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int type = data.readInt();
            // The int named type is the only argument. Its value goes straight to getState, and
            // whatever int getState returns is written back unchanged.
            int _result = getState(type);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 28: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int _result = getCount();
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 29: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int _result = getMode();
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 30: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            int _result = getStatus(subscription);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 31: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            int _result = getType(subscription);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 32: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            int _result = getSlot(subscription);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 33: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            String _result = getName(subscription);
            reply.writeNoException();
            // writeString accepts null, so a null name from getName reaches the caller as null
            // rather than as an empty string.
            reply.writeString(_result);
            break;
         }
         case 34: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            boolean _result = isAvailable();
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 35: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            int _result = getSignal(subscription);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 36: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            int _result = getLevel(subscription);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 37: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            boolean _result = hasCard(subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 38: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            int _result = getCode(subscription);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 39: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            int _result = getIndex(subscription);
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 40: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            // getCallCount, getDataState and getNetwork take no subscription argument, so the
            // reply depends only on the implementation's own state.
            int _result = getCallCount();
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 41: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int _result = getDataState();
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 42: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int _result = getNetwork();
            reply.writeNoException();
            reply.writeInt(_result);
            break;
         }
         case 43: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            boolean _result = isSupported(subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 44: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            boolean _result = isEnabled(subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }
         case 45: {
            data.enforceInterface("com.tencent.tms.internal.telephony.ITelephonyMSim");
            int subscription = data.readInt();
            // This is the highest numbered code handled here. A new method needs a new code that
            // both sides agree on, and reusing an existing number would route calls to the wrong
            // method.
            boolean _result = hasSubscription(subscription);
            reply.writeNoException();
            reply.writeInt(_result ? 1 : 0);
            break;
         }

         // INTERFACE_TRANSACTION is the system code for a descriptor query. Replying with the
         // descriptor lets the remote side learn which interface this binder serves. The query
         // carries no token, so enforceInterface is not called here.
         case INTERFACE_TRANSACTION: {
            reply.writeString("com.tencent.tms.internal.telephony.ITelephonyMSim");
            break;
         }
         default: {
            // Unrecognized codes go to Binder's own handler, which serves other system codes such
            // as dump requests and returns false for codes it does not know. That false value
            // becomes this method's result.
            result = super.onTransact(code, data, reply, flags);
            break;
         }
      }
      // Returning true tells the Binder framework the transaction was handled and the reply parcel
      // holds a valid response.
      return result;
   }
}
