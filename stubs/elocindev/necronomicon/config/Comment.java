// Small working replacement for Necronomicon's config API: a comment line written above a field.
package elocindev.necronomicon.config;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface Comment {
	String value();
}
