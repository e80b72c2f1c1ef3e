package com.selvenix.territories.mod.network;

import java.util.UUID;

/** Membro de um territorio. */
public record MemberEntry(UUID playerId, String name, byte role) {
}
