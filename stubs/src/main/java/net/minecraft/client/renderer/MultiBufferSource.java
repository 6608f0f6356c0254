// Stand-in for the Minecraft/NeoForge host (stubs/): not part of the mod.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.phys.AABB;

public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType type);

	/** One open buffer per RenderType; ending a batch adds its vertices to what was drawn and keeps their box. */
	class BufferSource implements MultiBufferSource {
		private final Map<RenderType, BufferBuilder> open = new LinkedHashMap<>();
		private final Map<RenderType, Integer> drawn = new LinkedHashMap<>();
		private final Map<RenderType, AABB> bounds = new LinkedHashMap<>();

		@Override
		public VertexConsumer getBuffer(RenderType type) {
			return open.computeIfAbsent(type, t -> new BufferBuilder(new ByteBufferBuilder(256),
					VertexFormat.Mode.QUADS, DefaultVertexFormat.NEW_ENTITY));
		}

		public void endBatch(RenderType type) {
			BufferBuilder builder = open.remove(type);
			MeshData mesh = builder == null ? null : builder.build();
			if (mesh != null) {
				drawn.merge(type, mesh.drawState().vertexCount(), Integer::sum);
				bounds.put(type, builder.bounds());
			}
		}

		public void endBatch() {
			new ArrayList<>(open.keySet()).forEach(this::endBatch);
		}

		/** Vertices drawn so far, per RenderType. */
		public Map<RenderType, Integer> drawn() {
			return drawn;
		}

		/** The box around each RenderType's vertices in its latest batch. */
		public Map<RenderType, AABB> bounds() {
			return bounds;
		}
	}
}
