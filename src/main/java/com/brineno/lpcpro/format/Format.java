package com.brineno.lpcpro.format;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Setter;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.entity.Player;
import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.objectmapping.ConfigSerializable;
import org.spongepowered.configurate.serialize.SerializationException;

/**
 * Ordered set of parts that together make one chat line. Each part is rendered and then joined to
 * the next with partSeparator.
 */
@ConfigSerializable
public class Format {
    private final Map<Object, Part> parts;
    @Setter
    private String partSeparator = "";

    public Format() {
        // LinkedHashMap keeps parts in the order they were added, which is the order the keys
        // appear in the config node, so parts render in that order.
        this.parts = new LinkedHashMap<>();
    }

    /**
     * Converts the format and specified message into a {@link Component}.
     *
     * @param sender    The player who sent the message.
     * @param recipient The player who receives the message.
     * @param message   The raw message sent by the player.
     * @return The Component.
     */
    public Component toComponent(Player sender, Player recipient, String message) {
        // Create a Component.Builder for the final component
        TextComponent.Builder builder = Component.text().content("");

        // Iterate through the parts of the format
        List<Part> partList = new ArrayList<>(this.parts.values());
        // The separator goes only between parts, never after the last one. Three parts A, B, C
        // with separator " " give "A B C". A null separator adds nothing.
        for (Part part : partList) {
            // Append each part's component to the builder
            builder.append(part.toComponent(sender, recipient, message));

            // Append the part separator if it exists
            if (this.partSeparator != null && partList.indexOf(part) < partList.size() - 1)
                builder.append(Component.text(this.partSeparator));
        }

        // Build and return the final component
        return builder.build();
    }

    /**
     * Deserializes a {@link Format} from the given {@link ConfigurationNode}.
     *
     * @param node The ConfigurationNode to deserialize from.
     * @return The deserialized Format.
     * @throws SerializationException If an error occurs during deserialization.
     */
    public static Format deserialize(ConfigurationNode node) throws SerializationException {
        Format format = new Format();
        // getString returns null when the key is missing, which leaves the separators off
        // entirely.
        format.setPartSeparator(node.node("part-separator").getString());

        // Iterate over all children of the node
        for (Object key : node.childrenMap().keySet()) {
            // Skip the "part-separator" key
            if (!"part-separator".equals(key)) {
                // Deserialize each part from the node and add it to the format
                Part part = Part.deserialize(node.node(key));
                format.addPart(key, part);
            }
        }
        return format;
    }

    /**
     * Adds a {@link Part} to the format.
     *
     * @param key  The key of the part.
     * @param part The Part to add.
     */
    public void addPart(Object key, Part part) {
        // Putting an existing key replaces its part but keeps its original position in the order.
        this.parts.put(key, part);
    }

}
