/*
 * Enum of named script bridge entries, each pairing a name with either a ready JsFloatWindow or a
 * class to build one from. The single constant has no preset object, so each GetObject call builds
 * a fresh window through reflection.
 */
package cn.renrira.floatwin.jsInterface;

import cn.renrira.msearchpublic.util.Logger;

import java.lang.reflect.Constructor;

public enum InjdectJs$JsNode
{
  JS_FLOAT_WIN("float_win", null, JsFloatWindow.class);

  String name;
  private JsFloatWindow mobj;
  private Class<? extends JsFloatWindow> fclass;

  private InjdectJs$JsNode(String paramString, JsFloatWindow paramJsFloatWindow, Class<? extends JsFloatWindow> paramClass)
  {
    this.name = paramString;
    this.mobj = paramJsFloatWindow;
    this.fclass = paramClass;
  }

  // Returns the preset instance, or a new one built from the no-arg constructor.
  public final JsFloatWindow GetObject()
  {
    if (this.mobj != null)
      return this.mobj;
    if (this.fclass != null)
    {
      try
      {
        // getConstructor needs a public no-argument constructor; if it is absent or the
        // constructor throws, the exception is logged and null is returned.
        Constructor localConstructor = this.fclass.getConstructor(new Class[0]);
        if (localConstructor != null)
        {
          JsFloatWindow localJsFloatWindow = (JsFloatWindow)localConstructor.newInstance(new Object[0]);
          return localJsFloatWindow;
        }
      }
      catch (Exception localException)
      {
        Logger.logException(localException);
      }
    }
    return null;
  }
}
