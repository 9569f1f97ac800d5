/*
 * Looks up top-level keys only, in the saved file before the bundled defaults, whereas Bukkit also
 * follows dotted paths.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions.FlowStyle;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for Bukkit's FileConfiguration: a YAML file, each key falling back to the defaults. */
public class FileConfiguration {

	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, InputStream bundled) throws IOException {
		this.file = file;
		values = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : Map.of();
		defaults = new Yaml().load(bundled);
	}

	public String getString(String path) {
		return (String) values.getOrDefault(path, defaults.get(path));
	}

	@SuppressWarnings("unchecked")
	public List<String> getStringList(String path) {
		// A key missing everywhere gives null here, not Bukkit's empty list.
		return (List<String>) values.getOrDefault(path, defaults.get(path));
	}

	/** Stands for its options too. */
	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean value) {
		copyDefaults = value;
	}

	public void save() {
		Map<String, Object> all = new LinkedHashMap<>(copyDefaults ? defaults : Map.of());
		all.putAll(values);
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), new Yaml().dumpAs(all, null, FlowStyle.BLOCK));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
