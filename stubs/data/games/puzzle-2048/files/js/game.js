window.game={size:4,start:function(){return "started"}};
