#!/usr/bin/env python3
"""Writes src/main/assets/snd/tone.wav, the sound the tools group's sample plays (PlaySound,
soundPlayer): half a second of a 440 Hz sine tone, 8 kHz, 16-bit mono PCM WAV, fading out.
Usage: python3 tools/make_tone.py   (from the project root)"""
import math, os, struct, wave

RATE, SECONDS, HZ = 8000, 0.5, 440
out = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'snd', 'tone.wav')
os.makedirs(os.path.dirname(out), exist_ok=True)
n = int(RATE * SECONDS)
with wave.open(out, 'wb') as w:
    w.setnchannels(1)
    w.setsampwidth(2)
    w.setframerate(RATE)
    w.writeframes(b''.join(struct.pack('<h', int(12000 * (1 - k / n) * math.sin(2 * math.pi * HZ * k / RATE)))
                           for k in range(n)))
print(out, os.path.getsize(out), 'bytes')
