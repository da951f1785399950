// Small working replacement for Necronomicon's config API: marks the static field that receives the loaded config.
package elocindev.necronomicon.config;

@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
public @interface NecConfig {
}
