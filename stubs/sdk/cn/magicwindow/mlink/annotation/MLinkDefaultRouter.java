// Stand-in for the default-router annotation of the outside MagicWindow mLink deep-link SDK.
// The app only puts it on MainActivity; it carries no behaviour here.
package cn.magicwindow.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface MLinkDefaultRouter {
}
