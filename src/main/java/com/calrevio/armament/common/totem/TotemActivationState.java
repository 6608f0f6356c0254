/*
 * Static holding area for per-entity totem visual decisions that packets queue and later code
 * consumes. Each entity id has its own FIFO queue, so repeated activations are answered in arrival
 * order. A separate one-shot slot holds a single icon decision that is cleared as soon as it is
 * read.
 */
package com.calrevio.armament.common.totem;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public final class TotemActivationState {
    /**
     * Queues are removed once drained, so an id present in the map always has at least one entry.
     */
    private static final Map<Integer, Deque<VisualDecision>> PENDING_ACTIVATIONS = new HashMap<>();
    @Nullable
    private static Boolean currentIconDecision;

    private TotemActivationState() {
    }

    public static void enqueue(int entityId, boolean suppressIcon, boolean suppressParticles) {
        PENDING_ACTIVATIONS.computeIfAbsent(entityId, ignored -> new ArrayDeque<>())
                .addLast(new VisualDecision(suppressIcon, suppressParticles));
    }

    @Nullable
    public static VisualDecision consumeActivation(int entityId) {
        Deque<VisualDecision> activations = PENDING_ACTIVATIONS.get(entityId);
        if (activations == null) {
            return null;
        }

        // Takes the oldest decision; an emptied queue is removed from the map so ids do not pile
        // up.
        VisualDecision decision = activations.pollFirst();
        if (activations.isEmpty()) {
            PENDING_ACTIVATIONS.remove(entityId);
        }
        return decision;
    }

    public static void setCurrentIconDecision(@Nullable Boolean suppressIcon) {
        currentIconDecision = suppressIcon;
    }

    @Nullable
    public static Boolean consumeCurrentIconDecision() {
        // Reading clears the slot, so a second read returns null until the slot is set again.
        Boolean decision = currentIconDecision;
        currentIconDecision = null;
        return decision;
    }

    public static void resetForTests() {
        PENDING_ACTIVATIONS.clear();
        currentIconDecision = null;
    }

    public record VisualDecision(boolean suppressIcon, boolean suppressParticles) {
    }
}
