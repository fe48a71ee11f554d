/*
 * Handles messages for its owner by their what code, which it reads from message.what. For code 1
 * it takes an int code from arg1 and a String from obj. For code 4000 it takes a Bundle from obj.
 */
package com.unionpay.b;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.unionpay.utils.h;

final class c
  implements Handler.Callback
{
  final b a;

  c(b owner)
  {
    this.a = owner;
  }

  @Override
  public final boolean handleMessage(Message message)
  {
    switch (message.what)
    {
      default:
        break;
      case 1:
        // Both handled codes first clear pending what-4 messages on the owner's i, then pass their
        // data to the owner.
        this.a.i.removeMessages(4);
        h.b("uppay", "msg error");
        int code = message.arg1;
        String errorMessage = (String)message.obj;
        b.access$4100(this.a, code, errorMessage);
        break;
      case 4000:
        this.a.i.removeMessages(4);
        Bundle bundle = (Bundle)message.obj;
        b.access$4200(this.a, bundle);
        break;
    }
    // Returning false means the message is not marked handled, so the Handler's own handleMessage
    // still runs afterward.
    return false;
  }
}
