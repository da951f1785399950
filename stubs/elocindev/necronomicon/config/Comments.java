// Small working replacement for Necronomicon's config API: several comment lines written above a field.
package elocindev.necronomicon.config;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Comments {
	Comment[] value();
}
