// Stand-in for Mojang's Brigadier: holds the command tree and parses/executes typed command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final char SEPARATOR = ' ';

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public CommandDispatcher() {
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Strips one leading slash, which Brigadier's own execute does not; there, a leading slash
        // fails to parse.
        String line = input.startsWith("/") ? input.substring(1) : input;
        Search search = new Search(line, source);
        Match match = search.visit(root, 0, new LinkedHashMap<>());
        if (match == null) {
            throw search.failure();
        }
        return match.command.run(new CommandContext<>(source, match.arguments));
    }

    private final class Match {
        final Command<S> command;
        final Map<String, Object> arguments;

        Match(Command<S> command, Map<String, Object> arguments) {
            this.command = command;
            this.arguments = arguments;
        }
    }

    // Depth-first search over the tree, remembering the furthest failure for error reporting.
    private final class Search {
        private final String line;
        private final S source;
        private int failPos = -1;
        private boolean failIncomplete;
        private CommandSyntaxException argumentError;

        Search(String line, S source) {
            this.line = line;
            this.source = source;
        }

        Match visit(CommandNode<S> node, int cursor, Map<String, Object> args) {
            int len = line.length();
            if (cursor >= len) {
                if (node.getCommand() != null) {
                    return new Match(node.getCommand(), args);
                }
                recordGeneric(len, true);
                return null;
            }
            int start = node == root ? 0 : cursor + 1;
            if (start >= len) {
                recordGeneric(len, true);
                return null;
            }
            for (CommandNode<S> child : node.getChildren()) {
                if (!(child instanceof LiteralCommandNode) || !child.canUse(source)) {
                    continue;
                }
                String literal = child.getName();
                int end = start + literal.length();
                if (line.startsWith(literal, start) && (end == len || line.charAt(end) == SEPARATOR)) {
                    Match match = visit(child, end, args);
                    if (match != null) {
                        return match;
                    }
                }
            }
            // Argument children are tried even after a literal matched the next word but its
            // branch failed. Brigadier offers only that literal when one matches, so some inputs
            // resolve here that fail there.
            for (CommandNode<S> child : node.getChildren()) {
                if (!(child instanceof ArgumentCommandNode) || !child.canUse(source)) {
                    continue;
                }
                StringReader reader = new StringReader(line);
                reader.setCursor(start);
                Object value;
                try {
                    value = ((ArgumentCommandNode<S, ?>) child).getType().parse(reader);
                } catch (CommandSyntaxException e) {
                    recordArgument(start, e);
                    continue;
                }
                int end = reader.getCursor();
                if (end < len && line.charAt(end) != SEPARATOR) {
                    recordArgument(start, new CommandSyntaxException(
                        "Expected whitespace to end one argument, but found trailing data", line, end));
                    continue;
                }
                if (end <= start) {
                    continue;
                }
                Map<String, Object> next = new LinkedHashMap<>(args);
                next.put(child.getName(), value);
                Match match = visit(child, end, next);
                if (match != null) {
                    return match;
                }
            }
            recordGeneric(start, false);
            return null;
        }

        private void recordGeneric(int pos, boolean incomplete) {
            if (pos > failPos) {
                failPos = pos;
                failIncomplete = incomplete;
                argumentError = null;
            }
        }

        private void recordArgument(int pos, CommandSyntaxException e) {
            if (pos > failPos || (pos == failPos && argumentError == null)) {
                failPos = pos;
                failIncomplete = false;
                argumentError = e;
            }
        }

        CommandSyntaxException failure() {
            if (argumentError != null) {
                return argumentError;
            }
            int pos = Math.max(failPos, 0);
            String message = failIncomplete || pos == 0 ? "Unknown or incomplete command" : "Incorrect argument for command";
            return new CommandSyntaxException(message, line, pos);
        }
    }
}
