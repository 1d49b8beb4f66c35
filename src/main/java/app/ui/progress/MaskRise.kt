/*
 * Reveals its content after a delay by sliding it in vertically and fading it in. Clipping the box
 * hides the part still outside its bounds. A launched effect keyed on Unit runs the delay once per
 * entry into composition and then sets the remembered flag that drives visibility.
 */
package app.ui.progress

import app.serial.MappingFunction
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds

@Composable fun MaskRise(delayMillis:Int,modifier:Modifier=Modifier,content: @Composable () -> Unit){val v=remember{mutableStateOf(false)}
 LaunchedEffect(Unit){maskRiseDelay(delayMillis,v)}
 // The spring (damping 0.85, stiffness 400) starts from an offset that the remembered mapping
 // computes from the content's full height, while the fade runs over 200 ms from fully
 // transparent.
 Box(modifier.clipToBounds(),contentAlignment=Alignment.TopStart){AnimatedVisibility(visible=v.value,enter=slideInVertically(spring(0.85f,400f),remember{MappingFunction(9) as (Int) -> Int})+fadeIn(animationSpec=tween(200),initialAlpha=0f)){content()}}
}
