// Small working replacement for Necronomicon's config API: JSON5 config files in config/, through Gson.
package elocindev.necronomicon.api.config.v1;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import elocindev.necronomicon.config.Comment;
import elocindev.necronomicon.config.Comments;
import elocindev.necronomicon.config.NecConfig;

public class NecConfigAPI {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

	public static String getFile(String name) {
		return "config/" + name;
	}

	// Writes the defaults when the type's getFile() is missing, then reads it into the @NecConfig field.
	public static void registerConfig(Class<?> type) {
		try {
			var file = Path.of((String) type.getMethod("getFile").invoke(null));
			if (Files.notExists(file)) {
				Files.createDirectories(file.toAbsolutePath().getParent());
				Files.writeString(file, defaults(type));
			}
			// Gson reads leniently, so // comments are allowed.
			var instance = GSON.fromJson(Files.readString(file), type);
			for (var field : type.getFields()) {
				if (field.isAnnotationPresent(NecConfig.class)) {
					field.set(null, instance);
				}
			}
		} catch (ReflectiveOperationException | IOException e) {
			throw new RuntimeException("Could not load the config " + type.getName(), e);
		}
	}

	private static String defaults(Class<?> type) throws ReflectiveOperationException {
		var instance = type.getConstructor().newInstance();
		var out = new StringBuilder("{");
		var separator = "\n";
		for (var field : type.getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			out.append(separator);
			var comments = field.isAnnotationPresent(Comments.class) ? field.getAnnotation(Comments.class).value() : field.getAnnotationsByType(Comment.class);
			for (var comment : comments) {
				out.append("\t// ").append(comment.value()).append('\n');
			}
			var value = GSON.toJson(field.get(instance), field.getGenericType()).replace("\n", "\n\t");
			out.append("\t\"").append(field.getName()).append("\": ").append(value);
			separator = ",\n";
		}
		return out.append("\n}\n").toString();
	}
}
