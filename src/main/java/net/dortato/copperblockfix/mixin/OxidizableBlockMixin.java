/*
 * Replaces the target class's random tick with its own oxidation step. It checks neighbouring
 * positions and, at the first one that qualifies, rolls a chance to move the block one or two
 * steps along the successor chain from class_5955.method_34737, keeping its property values, then
 * writes each step to the world.
 */
package net.dortato.copperblockfix.mixin;

import java.util.Random;

import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3737;
import net.minecraft.class_5812;
import net.minecraft.class_5955;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5812.class)
public class OxidizableBlockMixin
{
    @Inject(at = @At("HEAD"), method = "randomTick", cancellable = true)
    private void randomTickMixin(class_2680 state, class_3218 world, class_2338 pos, Random random, CallbackInfo info)
    {
        // Only the first matching neighbour in values() order counts, because the break below runs
        // whether or not the roll succeeds.
        for (class_2350 direction : class_2350.values())
        {
            // Oxidation only happens when a neighbour is air, water or a waterloggable block
            if (world.method_8320(pos.method_10093(direction)).method_26215()
                    || world.method_8320(pos.method_10093(direction)).method_26204() instanceof class_3737
                    || world.method_8320(pos.method_10093(direction)).method_26204() == class_2246.field_10382)
            {
                if (random.nextFloat() < 0.05688889F)
                {
                    // Water advances the oxidation by two stages
                    int stages = 1;
                    if (world.method_8320(pos.method_10093(direction)).method_26204() instanceof class_3737
                            || world.method_8320(pos.method_10093(direction)).method_26204() == class_2246.field_10382)
                        stages = 2;

                    class_2680 newState = state;
                    // Each pass looks up the successor of newState's block, so two stages go A to
                    // B to C. If a block has no successor, that pass changes nothing.
                    for (int i = 0; i < stages; i++)
                        if (class_5955.method_34737(newState.method_26204()).isPresent())
                        {
                            newState = class_5955.method_34737(newState.method_26204()).get().method_9564();
                            // Copies the original state's property values onto the successor's
                            // default state, so they are kept rather than reset.
                            for (class_2769 property : state.method_28501())
                                newState = newState.method_11657(property, state.method_11654(property));
                            world.method_8501(pos, newState);
                        }
                }
                break;
            }
        }

        // The cancel is unconditional, so the target's own randomTick body never runs, even when
        // no neighbour matched.
        info.cancel();
    }
}
