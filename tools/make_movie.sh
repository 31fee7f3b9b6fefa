#!/bin/sh
# Writes src/main/res/raw/movie2.mp4, the clip that RawVideoPage plays: one second of a plain
# blue 96x64 picture at 10 frames a second, MPEG-4 video in an MP4 file (needs Debian's ffmpeg).
# Usage: sh tools/make_movie.sh   (from the project root)
ffmpeg -y -loglevel error -f lavfi -i color=c=0x2060a0:s=96x64:d=1:r=10 -c:v mpeg4 -pix_fmt yuv420p \
  -map_metadata -1 -fflags +bitexact -flags:v +bitexact src/main/res/raw/movie2.mp4
